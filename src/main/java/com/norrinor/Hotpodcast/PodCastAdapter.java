/*
 * Draws each PodCast as a row with its title, its feed URL and a round image. The image is stored
 * under the decimal hash of the title. If BmpFromUrl already holds it, the image is shown and a
 * tap opens it in a dialog. Otherwise a default icon is shown, and a tap starts
 * RepresentImageGetter. When that task ends it posts FINISH_IMAGE_FETCH to imageFetchHandler,
 * which calls notifyDataSetChanged, so getView runs again, finds the stored file and swaps in the
 * dialog listener. Each row's item travels as the image view's tag, so the click handlers read the
 * row's current item.
 */
package com.norrinor.Hotpodcast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinor.R;
import com.norrinor.Util.BmpFromUrl;
import com.norrinor.Util.DisplayUtil;
import com.norrinor.Views.RoundImageView;

import java.util.ArrayList;

public class PodCastAdapter extends ArrayAdapter<PodCast> {
    private Context mContext;

    /**
     * The message code RepresentImageGetter sends when it ends. imageFetchHandler refreshes the
     * list only for this value.
     */
    public static final int FINISH_IMAGE_FETCH = 1001;

    /**
     * The same list passed to super. The activity appends to it directly.
     */
    private ArrayList<PodCast> podcastList;

    public PodCastAdapter(Context context, int textViewResourceId, ArrayList<PodCast> items) {
        super(context, textViewResourceId, items);

        mContext = context;
        podcastList = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        PodCast item = podcastList.get(position);

        // Reuses a recycled row when one is given. Otherwise it inflates a new row that is not
        // attached to parent.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.podcast_row, null);
        }

        // set view each row
        if (item != null) {
            RoundImageView riv = (RoundImageView) v.findViewById(R.id.program_img);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView feed_url = (TextView) v.findViewById(R.id.feedUrl);

            title.setText(item.title);
            feed_url.setText(item.feedUrl);

            // The image file key is the title's hash as decimal text, so a hash of -12345 gives
            // "-12345". Titles with equal hashes share one file.
            String path = String.valueOf(item.title.hashCode());

            // exist image data
            if (BmpFromUrl.isImageExist(path)) {
                riv.setImageURI(Uri.parse(BmpFromUrl.getImagePath(path)));
                riv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the item from the tag instead of capturing it, so a recycled row
                        // opens the image of the item it shows now.
                        PodCast item = (PodCast) view.getTag();
                        String path = String.valueOf(item.title.hashCode());

                        imageDialog(mContext, path);
                    }
                });
            } else {
                // set icon when have to downloading
                riv.setImageResource(R.drawable.default_icon);
                riv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PodCast item = (PodCast) view.getTag();
                        RepresentImageGetter imageGetter = new RepresentImageGetter(mContext, imageFetchHandler, item.title);
                        // If no file gets stored, the refresh that follows draws the default icon
                        // again in place of the download icon.
                        imageGetter.execute(item.feedUrl);

                        // change download-icon that is waiting for download-complete
                        ((RoundImageView)view).setImageResource(R.drawable.download_icon);
                    }
                });
            }

            // set resize image and tag
            riv.setWidth(DisplayUtil.dipToPixel(mContext, 60));
            riv.setHeight(DisplayUtil.dipToPixel(mContext, 60));
            // Must be set on every bind, because both click listeners read the row's item from
            // this tag.
            riv.setTag(item);
        }

        return v;
    }

    /**
     * The no-argument Handler binds to the thread that creates the adapter, so refreshes run
     * there.
     */
    private Handler imageFetchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FINISH_IMAGE_FETCH) {
                refreshListView();
            }
        }
    };

    public void refreshListView() {
        this.notifyDataSetChanged();
    }

    /**
     * Posts a bare message code to imageFetchHandler. Only FINISH_IMAGE_FETCH has any effect.
     */
    public void sendMessageWithType(int msg_type) {
        Message msg = new Message();
        msg.what = msg_type;
        msg.setTarget(imageFetchHandler);
        msg.sendToTarget();
    }

    /**
     * Shows the stored image for path in a cancelable dialog whose single button closes it.
     */
    public void imageDialog(Context context, String path) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        ImageView iv = new ImageView(context);
        iv.setImageURI(Uri.parse(BmpFromUrl.getImagePath(path)));
        alert.setView(iv);
        alert.setCancelable(true);
        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }
}
