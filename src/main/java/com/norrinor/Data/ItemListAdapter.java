/*
 * ArrayAdapter that shows each DownloadItem as a row with title, subtitle and an icon chosen from
 * its download state. It reuses the recycled row view when the list supplies one.
 */
package com.norrinor.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinor.C;
import com.norrinor.R;

import java.util.ArrayList;

public class ItemListAdapter extends ArrayAdapter<DownloadItem> {

  private Context mContext;
  private ArrayList<DownloadItem> itemList;

  public ItemListAdapter(Context context, int textViewResourceId, ArrayList<DownloadItem> items) {
    super(context, textViewResourceId, items);
    this.mContext = context;
    this.itemList = items;
  }


  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    DownloadItem item = itemList.get(position);

    if (v == null) {
      LayoutInflater vi =
          (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflating with a null parent leaves the row root's layout params unset.
      v = vi.inflate(R.layout.row, null);
    }

    // A null item leaves a recycled view showing its earlier row's contents.
    if (item != null) {
      ImageView iv = (ImageView) v.findViewById(R.id.download);
      TextView title = (TextView) v.findViewById(R.id.title);
      TextView subTitle = (TextView) v.findViewById(R.id.subtitle);

      title.setText(item.title);
      subTitle.setText(item.subTitle);

      // download state codes
      if (item.state == C.STATE_DOWNLOADED) {
        iv.setImageResource(R.drawable.download_btn_d);
      } else if (item.state == C.STATE_DOWNLOADING) {
        iv.setImageResource(R.drawable.download_btn_clicked);
      } else if (item.state == C.STATE_NORMAL) {
        iv.setImageResource(R.drawable.download_btn);
      }
    }

    return v;
  }
}
