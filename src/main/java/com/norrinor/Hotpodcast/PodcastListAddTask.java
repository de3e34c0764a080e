/*
 * Each instance makes one request. onPreExecute shows a spinner, doInBackground fills podcastList
 * from timeline page req_index, and onPostExecute dismisses the spinner and posts the list to
 * mHandler as C.MSG_PODCAST_LIST_DONE. The list is handed over only after doInBackground returns,
 * so the receiving handler sees it complete.
 */
package com.norrinor.Hotpodcast;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.norrinor.C;

import java.util.ArrayList;
import java.util.Iterator;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Fetches one timeline page, turns each post with a title and a link into a PodCast, and hands the
 * list to the handler.
 */
public class PodcastListAddTask extends AsyncTask<String, String, String> {
    private Context mContext;
    private Handler mHandler;

    private ProgressDialog progressDialog = null;

    /**
     * Each task owns a fresh list, which is sent as msg.obj.
     */
    private ArrayList<PodCast> podcastList;

    /**
     * Posts per page, so page n holds posts (n-1)*20+1 to n*20. For example, page 3 holds posts 41
     * to 60.
     */
    public static final int PAGE_COUNT = 20;
    private int req_index = 0;

    public PodcastListAddTask(Context context, Handler handler, int index) {
        mContext = context;
        mHandler = handler;

        podcastList = new ArrayList<PodCast>();
        req_index = index;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("추천 팟캐스트");
        progressDialog.setMessage("목록을 가져오는 중 입니다. 잠시만 기다려주세요...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    protected void onPostExecute(String feed) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        Message msg = new Message();
        msg.what = C.MSG_PODCAST_LIST_DONE;

        // Sent even when the list is empty, so the receiver always gets a reply.
        msg.obj = podcastList;
        msg.setTarget(mHandler);
        msg.sendToTarget();
    }

    @Override
    protected String doInBackground(String... strings) {
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
        AccessToken acToken = new AccessToken("YOUR_ACCESS_TOKEN",
                "YOUR_ACCESS_TOKEN_SECRET");
        twitter.setOAuthAccessToken(acToken);

        try {
            ResponseList<twitter4j.Status> feeds = twitter.getUserTimeline(getPage(req_index));
            Iterator<twitter4j.Status> feed = feeds.iterator();
            while (feed.hasNext()) {
                twitter4j.Status status = feed.next();
                String feedText = status.getText();
                // Drops a leading scheme so that a post opening with a link is not cut at index 0.
                // The search below then finds the next link.
                if (feedText.startsWith("http://"))
                    feedText = feedText.substring(7, feedText.length());

                int urlIndex = feedText.indexOf("http://");
                // A post without a title before its link names no podcast.
                if (urlIndex < 2) continue;

                String title = feedText.substring(0, urlIndex - 2).trim();
                String feed_url = feedText.substring(feedText.indexOf("http://"), feedText.length());

                PodCast podCast = new PodCast(title.trim(), feed_url.trim());
                podcastList.add(podCast);
            }
        } catch (TwitterException e) {
            // A failed request is only logged. The list keeps whatever was parsed before the
            // failure and is still posted.
            e.printStackTrace();
        }

        return null;
    }

    // return paging index
    public Paging getPage(int index) {
        Paging page = new Paging();
        // Pages count from 1, matching the first index the activity passes.
        page.setPage(index);
        page.setCount(PAGE_COUNT);

        return page;
    }
}
