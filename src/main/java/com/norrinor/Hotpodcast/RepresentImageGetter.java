/*
 * Downloads the feed at strings[0], takes its representative image through xmlParser, and stores
 * it under the title's hash as decimal text. onPostExecute then posts FINISH_IMAGE_FETCH to the
 * adapter's handler whether or not that succeeded, and the redrawn list shows the stored image if
 * one was saved.
 */
package com.norrinor.Hotpodcast;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.norrinor.Util.BmpFromUrl;
import com.norrinor.Util.xmlParser;

class RepresentImageGetter extends AsyncTask<String, String, String> {
    private Context mContext;
    private Handler imageHandler;

    private Bitmap bmp;
    private String title;

    public RepresentImageGetter(Context context, Handler handler, String title) {
        mContext = context;
        imageHandler = handler;
        this.title = title;
    }

    protected void onPostExecute(String feed) {
        Message msg = new Message();
        msg.what = PodCastAdapter.FINISH_IMAGE_FETCH;
        msg.setTarget(imageHandler);
        msg.sendToTarget();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String xml = xmlParser.executeHttpGet(strings[0]);
            bmp = xmlParser.getRepresentImage(xml);

            // This key has to equal PodCastAdapter's String.valueOf(title.hashCode()), or the list
            // never finds the stored image.
            BmpFromUrl.storeImage(mContext, bmp, String.valueOf(title.hashCode()));
        } catch(Exception e) {
            // Any failure is only logged. No file is stored, and the row falls back to the default
            // icon on refresh.
            e.printStackTrace();
        }

        return null;
    }
}
