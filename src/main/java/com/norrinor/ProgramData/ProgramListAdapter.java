/*
 * Binds ProgramItem rows to a list, showing each title with its timetable text and a 70 dp round
 * image built from the title and image resource. Tapping the image opens a quick-action window for
 * the position stored in its tag. The window offers share, plus either add or remove, depending on
 * whether BookmarkAdapter already holds the program's feed URL. Share opens a chooser for a
 * plain-text send. Add stores the item as a bookmark. Remove deletes the bookmark, takes the item
 * out of this adapter's list and refreshes it.
 */
package com.norrinor.ProgramData;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinor.Bookmark.BookmarkAdapter;
import com.norrinor.R;
import com.norrinor.Util.DisplayUtil;
import com.norrinor.Views.RoundImageView;
import com.norrinor.quickaction.QuickActionWindow;

import java.util.ArrayList;

public class ProgramListAdapter extends ArrayAdapter<ProgramItem> {
	/* variables */
	private ArrayList<ProgramItem> programList;
	private Context mContext;
	
	/* constructor */
	public ProgramListAdapter(Context context, int textViewResourceId, ArrayList<ProgramItem> items) {
		super(context, textViewResourceId, items);
		this.mContext = context;
		this.programList = items;
	}
	
	/* getView */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ProgramItem item = programList.get(position);
		
		/* check item view */
		if( v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.program_row, null);
		}
		
		if ( item != null) {
			/* variables for layout */
			RoundImageView iv = (RoundImageView) v.findViewById(R.id.anchorImage);
			TextView title = (TextView) v.findViewById(R.id.title);
			// The view with id master is filled with the timetable text.
			TextView subTitle = (TextView) v.findViewById(R.id.master);
			
			/* set text */
			title.setText(item.title);
			subTitle.setText(item.timetable);
			
			/* set image */
			iv.setWidth(DisplayUtil.dipToPixel(mContext, 70));
			iv.setHeight(DisplayUtil.dipToPixel(mContext, 70));
			iv.setProgramImage(item.title, item.imgResource);
			
			/* show quick action */
			iv.setTag(position);
			iv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showQuickAction(v, (Integer) v.getTag());					
				}				
			});
		}	
		return v;
	}
	
	/* showQuickAction */
	public void showQuickAction(View v, int pos){
		/* get rect */
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		Rect rect = new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
		
		/* make new dialog */
		final QuickActionWindow qa = new QuickActionWindow(mContext, v, rect);
		// The position is stored on the window and read back when an item is clicked.
		qa.setPos(pos);
	
		/* add items */
		qa.addItem(mContext.getResources().getDrawable(android.R.drawable.ic_menu_share), "share", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ProgramItem item = programList.get(qa.getPos());
				Intent msg = new Intent(Intent.ACTION_SEND);
				msg.addCategory(Intent.CATEGORY_DEFAULT);
				msg.putExtra(Intent.EXTRA_TITLE, "");
				// The send body is a fixed text built around the program's title; the title extra
				// is left empty.
				msg.putExtra(Intent.EXTRA_TEXT, item.title + ", 이제 Radio inn에서 같이 들어요~!   [좌표 : market://market.android.com/details?id=com.norrinor ]");
				msg.setType("text/plain");
				// The chooser lets the user pick the receiving app and is titled with the
				// program's title.
				mContext.startActivity(Intent.createChooser(msg, "혼자 듣긴 아까운 '" + item.title + "'"));
				qa.dismiss();
			}		
		});
		// Bookmark state is checked once, when the window opens, so the window holds exactly one
		// of add or remove, and it stays that way until it is reopened.
		if(!BookmarkAdapter.isBookmarked(mContext, programList.get(pos).feedUrl)){
			// if the program is not bookmarked
			qa.addItem(mContext.getResources().getDrawable(android.R.drawable.ic_input_get), "add", new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// add program to bookmark
					ProgramItem item = programList.get(qa.getPos());
					BookmarkAdapter.addBookmark(mContext, item);
					qa.dismiss();
				}			
			});
		}
		else{
			qa.addItem(mContext.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel), "remove", new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// remove program from bookmark
					ProgramItem item = programList.remove(qa.getPos());
					BookmarkAdapter.deleteBookmark(mContext, item.feedUrl);
					refreshAdapter();
					qa.dismiss();
				}			
			});
		}
		
		/* show dialog */
		qa.show();
	}
	
	/* refresh Adapter */
	public void refreshAdapter(){
		// The list view redraws from the shrunken list after a bookmark is removed.
		notifyDataSetChanged();
	}
}
