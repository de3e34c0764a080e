/*
 * Binds FileItem rows to a multi-choice ListView. Each row shows the album as its name, and the
 * title as its description, or the path when the title is blank. Each getView copies the
 * ListView's checked state for its position into the item's checked flag and remembers the parent
 * ListView. Tapping a row's wrapper opens a quick-action window offering play and delete for the
 * position stored in the wrapper's tag. A successful delete removes the item, shifts the checks
 * below it up one row, refreshes the adapter and sends a media-mounted broadcast for the external
 * storage root.
 */
package com.norrinor.Manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrinor.R;
import com.norrinor.Util.MediaPlayer;
import com.norrinor.quickaction.QuickActionWindow;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends ArrayAdapter<FileItem> {
	/* variables */
	private ArrayList<FileItem> fileList;
	private Context mContext;
	/**
	 * Assigned from the parent in every getView, so it stays null until the first row is bound;
	 * the delete action reads and rewrites its checks.
	 */
	private ListView listView;
	
	/* constructor */
	public FileListAdapter(Context context, int textViewResourceId, ArrayList<FileItem> items) {
		super(context, textViewResourceId, items);
		this.mContext = context;
		this.fileList = items;
	}
	
	/* getView */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		FileItem item = fileList.get(position);
		
		if(v == null){ // if it's not recycled, initialize some attributes               
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);           
            v= inflater.inflate(R.layout.file_row, null);           
        }
		if(item != null){
			LinearLayout fileWrapper = (LinearLayout)v.findViewById(R.id.fileWrapper);
			TextView filename = (TextView)v.findViewById(R.id.filename);
			TextView file_desc = (TextView)v.findViewById(R.id.file_desc);
			CheckBox checkbox = (CheckBox)v.findViewById(R.id.checkDelete);
			
			filename.setText(item.fileAlbum);
			// A title of only spaces trims to an empty string, so a row like that shows the file
			// path instead.
			if(item.fileTitle == null || item.fileTitle.trim().equals(""))
				file_desc.setText(item.filePath);
			else
				file_desc.setText(item.fileTitle);
			// The ListView owns the selection; copying it into item.checked is what the activity's
			// delete button reads, so a flag is only current once its row has been drawn.
			checkbox.setChecked(((ListView) parent).isItemChecked(position));
			fileList.get(position).checked = ((ListView) parent).isItemChecked(position);
			// The tag is rewritten on every bind, so a recycled view still reports the position it
			// now shows when clicked.
			fileWrapper.setTag(position);
			listView = (ListView) parent;
			fileWrapper.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showQuickAction(mContext, v, (Integer) v.getTag());						
				}			
			});
		}		
		return v;
	}
	
	/* getters & setters */
	public ArrayList<FileItem> getFileList(){
		return this.fileList;
	}
	public void setFileList(ArrayList<FileItem> items){
		this.fileList = items;
	}
	
	/* showQuickAction */
	public void showQuickAction(final Context context, View v, int pos){
		// The tapped view's bounds in window coordinates anchor the quick-action window.
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		Rect rect = new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
		
		final QuickActionWindow qa = new QuickActionWindow(context, v, rect);
		// The position is kept on the window so each item callback looks up the file at click
		// time.
		qa.setPos(pos);
		
		/* add items */
		qa.addItem(context.getResources().getDrawable(android.R.drawable.ic_media_play), "play", new View.OnClickListener(){
			public void onClick(View v){
				// play file
				String path = fileList.get(qa.getPos()).filePath;
				playMediaFile(mContext, path);
				qa.dismiss();	
			}
		});
		qa.addItem(context.getResources().getDrawable(android.R.drawable.ic_menu_delete), "delete", new View.OnClickListener(){
			public void onClick(View v){
				// delete file
				String path = fileList.get(qa.getPos()).filePath;
				File file = new File(path);
				// Only a successful delete touches the list; on failure the rows and checks stay
				// as they are and the window just closes.
				if(file.delete()) {
					// After removing index 2 from 5 items the size is 4, and the loop below copies
					// the checks of rows 3, 4 and 5 onto rows 2, 3 and 4.
					fileList.remove(qa.getPos());
					// The checks below the row move up with their files.
					for(int i = qa.getPos(); i <= fileList.size(); i++)
						listView.setItemChecked(i, listView.isItemChecked(i + 1));
					refresh();
					// Sends the same media-mounted broadcast for the external storage root as the
					// activity's syncSD.
					mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				}
				qa.dismiss();	
			}
		});
		qa.show();		
	}
	
	/* refresh */
	public void refresh(){
		notifyDataSetChanged();
	}
	
	/* playMediaFile */
	public void playMediaFile(Context context, String path){
		// The choice rests on the suffix alone, ignoring case: "Song.MP3" and "a.m4a" go to the
		// audio player, and anything else, such as "clip.mp4", goes to the video player.
		if(path.toLowerCase().endsWith("mp3") || path.toLowerCase().endsWith("m4a")) MediaPlayer.playAudioByPath(context, path);
		else MediaPlayer.playVideoByPath(context, path);
	}	
}
