/*
 * Shows a list of podcasts fetched a page at a time and adds a podcast when its row is tapped.
 * onCreate binds the adapter to podcastList, the same list instance, and requests page 1. The
 * scroll listener requests the next page when a fling reaches the end of the list. asyncHandler
 * receives each page on the UI thread, appends it and refreshes the adapter. The flags isLoading
 * and isScrolling, with the page counter ctn_index, are shared between the listener and the
 * handler, and together they decide when the next request may start.
 */
package com.norrinor.Hotpodcast;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrinor.C;
import com.norrinor.ProgramAddTask;
import com.norrinor.R;

import java.util.ArrayList;

public class HotPodcastView extends Activity {

    // distinguish total list
    private static final String FIRST_ITEM_TITLE = "60 Second Idea to Improve the World";

    private Context mContext;

    private ListView podcastListView;

    private PodCastAdapter podcastAdapter;
    /**
     * This is the same instance the adapter was built on, so appending here and then calling
     * notifyDataSetChanged is enough to show the new rows.
     */
    private ArrayList<PodCast> podcastList;

    // index of paging
    private int ctn_index = 1;
    /**
     * While this is true the scroll listener starts no request. Only asyncHandler clears it, after
     * a non-empty page arrives.
     */
    private boolean isLoading = false;
    /**
     * This becomes true on a fling and false on idle. Touch scrolling leaves it unchanged, so a
     * slow drag that follows an idle state never triggers paging.
     */
    private boolean isScrolling = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotpodcast);

        mContext = this;

        podcastListView = (ListView) findViewById(R.id.hotpodcast);

        podcastList = new ArrayList<PodCast>();
        podcastAdapter = new PodCastAdapter(this, R.layout.podcast_row, podcastList);
        podcastListView.setAdapter(podcastAdapter);

        // Requests page 1 and moves ctn_index on to 2. The result arrives as a message to
        // asyncHandler.
        PodcastListAddTask podcastAddTask = new PodcastListAddTask(mContext, asyncHandler, ctn_index++);
        podcastAddTask.execute();
    }

    public void onResume() {
        super.onResume();
        // The listeners are installed in onResume, so each resume replaces them with new
        // instances.
        podcastListView.setOnScrollListener(new AbsListView.OnScrollListener () {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    HotPodcastView.this.isScrolling = false;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    HotPodcastView.this.isScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int itemPosition, int viewItemCount, int itemCount) {
                if (isScrolling && (podcastList != null)) {
                    // Fires once the last visible row reaches the loaded count. For example, first
                    // visible 12 plus 8 visible gives 20, which is >= 20 loaded, so page ctn_index
                    // is fetched and the counter advances.
                    if ((itemPosition + viewItemCount >= podcastList.size()) && (isLoading == false)) {
                        isLoading = true;
                        PodcastListAddTask podcastAddTask = new PodcastListAddTask(mContext, asyncHandler, ctn_index++);
                        podcastAddTask.execute();
                    }
                }
            }

        });

        podcastListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> podcastListView, View view, int position, long l) {
                ProgramAddTask addTask = new ProgramAddTask(mContext, true);
                // position indexes podcastList directly, because the adapter shows that list in
                // the same order.
                addTask.execute(podcastList.get(position).feedUrl);
            }
        });
    }

    private Handler asyncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case C.MSG_PODCAST_LIST_DONE:
                    HotPodcastView.this.podcastListView.setSelection(podcastList.size());

                    // This is the list built by PodcastListAddTask. It is empty when the request
                    // failed or no post matched.
                    ArrayList<PodCast> tmp_list = (ArrayList<PodCast>) msg.obj;

                    if (tmp_list != null) {
                        if (tmp_list.size() != 0) {
                            for(int i = 0; i < tmp_list.size(); i++) {
                                podcastList.add(tmp_list.get(i));
                            }

                            // allow next loading unless the last item is FIRST_ITEM_TITLE
                            if (!(tmp_list.get(tmp_list.size() - 1).title.equals(FIRST_ITEM_TITLE))) {
                                isLoading = false;
                            }
                        }
                    }
                    // Runs for empty pages too, so the adapter always re-reads the list.
                    podcastAdapter.notifyDataSetChanged();
            }
        }
    };
}
