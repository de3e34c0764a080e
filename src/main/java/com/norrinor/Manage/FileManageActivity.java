/*
 * Screen that shows external storage usage above a multi-select list of media files loaded through
 * IOUtils. Selection lives in the ListView. The adapter copies it into each FileItem's checked
 * flag when a row is drawn, and a plain row click forces that redraw. The delete button opens a
 * confirmation only when some flag is set. Confirming deletes the checked files, clears all
 * checks, refreshes the list, sends a media-mounted broadcast and recomputes usage. A long press
 * plays the file.
 */
package com.norrinor.Manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinor.C;
import com.norrinor.R;
import com.norrinor.Util.DisplayUtil;
import com.norrinor.Util.IOUtils;
import com.norrinor.Util.MediaPlayer;

import java.io.File;
import java.util.ArrayList;

public class FileManageActivity extends Activity{
	/* variables */
	private Context mContext;
	/**
	 * Byte counts from IOUtils, overwritten on each setUsage, which then divides them down in
	 * place for display.
	 */
	private long usedMemory = 0;
	private long totalMemory = 0;
	private ProgressBar usageProgress;
	private TextView usageText;
	private ListView fileListView;	
	private ArrayList<FileItem> fileList;
	private FileListAdapter fileListAdapter;
	private ImageView deleteFile;	
	
	/* onCreate */
	@Override
	public void onCreate(Bundle savedInstanceState){		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.manage_file);		
		mContext = this;
		
		/* set usages */
		usageProgress = (ProgressBar)findViewById(R.id.usages);
		usageText = (TextView)findViewById(R.id.usage_text);
		setUsage();
		
		/* create file list */
		fileListView = (ListView)findViewById(R.id.filelist);
		fileList = IOUtils.getDownloadFileList(mContext);		
		fileListAdapter = new FileListAdapter(this, R.layout.file_row, fileList);
		fileListView.setAdapter(fileListAdapter);
		fileListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		/* delete Button */
		deleteFile = (ImageView)findViewById(R.id.delete);
		deleteFile.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// One checked flag is enough: the dialog opens once and the loop stops at the
				// first match.
				for(int i=0;i<fileList.size();i++) 
					if(fileList.get(i).checked){
						askDeleteDialog();
						break;
					}
			}					
		});
		
		// A checked row is redrawn at once, so that the adapter copies its state into item.checked.
		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				fileListAdapter.notifyDataSetChanged();
			}
		});
		
		/* listview Long click listener */
		fileListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				String path = fileList.get(position).filePath;
				// Playback happens on every long press, whatever the row's checked state.
				playMediaFile(mContext, path);
				return false;
			}			
		});
		
		/* set layout height */
		setLayoutHeight();
	}
	
	/* playMediaFile */
	public void playMediaFile(Context context, String path){
		if(path.toLowerCase().endsWith("mp3") || path.toLowerCase().endsWith("m4a")) MediaPlayer.playAudioByPath(context, path);
		else MediaPlayer.playVideoByPath(context, path);
	}
	
	/* setUsage */
	public void setUsage(){
		if(IOUtils.isExternalMemoryAvailable()){
			/* get each Memory */
			usedMemory = IOUtils.getUsedExternalMemorySize();
			// Usage is the used share of the total, e.g. 2 GB used and 6 GB free give 25%.
			totalMemory = usedMemory + IOUtils.getAvailableExternalMemorySize();
			
			/* rough usage  (%) */
			double usage = (double)usedMemory * 100 / totalMemory;
			
			/* convert to MB / GB units */
			int used_cnt;
			int total_cnt;
			used_cnt = total_cnt = 0;
			String used_msg = "";
			
			// Each pass divides by 1024 and counts one unit step: 3,221,225,472 bytes becomes
			// 3,145,728, then 3,072, then 3, so used_cnt ends at 3 and the text reads "3GB".
			while(usedMemory > 1024){
				usedMemory /= 1024;
				used_cnt++;
			}
			while(totalMemory > 1024){
				totalMemory /= 1024;
				total_cnt++;
			}
			
			// Only counts of 2 and 3 get a unit, so a very small or very large size adds no text
			// for its part of the message.
			if(used_cnt == 2) used_msg += String.valueOf(usedMemory) + "MB";
			else if(used_cnt == 3) used_msg += String.valueOf(usedMemory) + "GB";
			
			if(total_cnt == 2) used_msg += " / " + String.valueOf(totalMemory) + "MB";
			else if(total_cnt == 3) used_msg += " / " + String.valueOf(totalMemory) + "GB";
			
			// The bar gets the truncated percentage while the text keeps two decimals, e.g. 25.67
			// shows as 25 on the bar and "25.67 %" in the text.
			usageProgress.setProgress((int)usage);
			usageText.setText(used_msg + "    " + String.format("%.2f", usage) + " %");
		}
		
		else Toast.makeText(mContext, C.CHECK_SDCARD_MSG, Toast.LENGTH_LONG).show();
	}
	
	/* setLayoutHeight */
	public void setLayoutHeight(){
		// set file manage view height
		int hPixel = mContext.getResources().getDisplayMetrics().heightPixels;
		// The list height is the screen height minus 80 dp and 48 dp allowances; an 800 px screen
		// where those convert to 80 and 48 px leaves 672 px.
		int bannerHeight = DisplayUtil.dipToPixel(mContext, 80);
		int progressHeight = DisplayUtil.dipToPixel(mContext, 48);
		fileListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				hPixel - (bannerHeight + progressHeight)));
	}
	
	/* deleteFiles */
	public void deleteFiles(){
		// This is the adapter's list, the same object as this field since onCreate, so the flags
		// set in getView are visible here.
		fileList = fileListAdapter.getFileList();
		
		for(int i=0;i<fileList.size();i++){
			if(fileList.get(i).checked){
				File file = new File(fileList.get(i).filePath);
				if(file.exists()){
					// i-- undoes the loop's increment so the item that shifts into index i is
					// checked too; a missing or undeletable file stays in the list, still flagged.
					if(file.delete()) fileList.remove(i--);
				}
			}			
		}
		
		// Clearing every remaining row's check matters because removals shift the files up, and
		// the old checked indices would otherwise mark different files.
		for(int i=0;i<fileList.size();i++)
			fileListView.setItemChecked(i, false);
		
		fileListAdapter.setFileList(fileList);
		fileListAdapter.notifyDataSetChanged();
		
		// The media-mounted broadcast goes out only after the list has been updated.
		syncSD();
	}
	
	/* syncSD */
	public void syncSD(){
        // The broadcast's data is the external storage root as a file URI.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	}	
	
	/* askDeleteDialog */
	public void askDeleteDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		
		alert.setTitle("삭제하시겠습니까?  ");
		alert.setIcon(android.R.drawable.ic_menu_delete);
		alert.setPositiveButton("확인", new 
				 DialogInterface.OnClickListener() {
				// Usage is recomputed only after the deletions, so the bar and text reflect the
				// space the deleted files held.
				public void onClick(DialogInterface dialog, int whichButton) {
					deleteFiles();	
					setUsage();
				}
		});
		alert.setNegativeButton("취소", new 
				 DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
		});			
		alert.show();
	}
}
