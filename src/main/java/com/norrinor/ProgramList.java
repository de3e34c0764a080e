/*
 * Shows the list of programs for one source named by the BROADCASTER intent extra, with a banner
 * image and separator colour also taken from extras. onCreate picks the item list by matching that
 * name against fixed constants, binds it to a ProgramListAdapter, and opens DownloadList with the
 * tapped item's details. In bookmark mode onResume rebuilds the list each time the screen returns,
 * so bookmark changes made elsewhere appear. Two ad views share the screen: a loaded Adam ad hides
 * the Cauly view, and a C.NO_AD failure hides and releases the Adam view.
 */
package com.norrinor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cauly.android.ad.AdView;
import com.norrinor.Feeds.BBC;
import com.norrinor.Feeds.Bookmark;
import com.norrinor.Feeds.FeedLib;
import com.norrinor.Feeds.KBS;
import com.norrinor.Feeds.MBC;
import com.norrinor.Feeds.SBS;
import com.norrinor.Feeds.TOP_RATED;
import com.norrinor.ProgramData.ProgramItem;
import com.norrinor.ProgramData.ProgramListAdapter;

import java.util.ArrayList;

import net.daum.mobilead.AdConfig;
import net.daum.mobilead.AdHttpListener;
import net.daum.mobilead.MobileAdView;

public class ProgramList extends Activity implements AdHttpListener {
	private Context mContext = null;
	
	private ListView programList = null;
	/**
	 * The click listener reads this field rather than a captured copy, so after onResume replaces
	 * the bookmark list, taps index into the new list.
	 */
	private ArrayList<ProgramItem> programItems = null;
	private ProgramListAdapter programAdapter;
	
	private ImageView banner = null;
	private TextView mSeparator = null;
	/**
	 * Must be present; onCreate and onResume both call equals on it.
	 */
	private String broadcaster = null;
	
	private MobileAdView adView = null;
    private AdView caulyView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mContext = this;
		
		setContentView(R.layout.program_list);
		
			AdConfig.setClientId("YOUR_ADAM_CLIENT_ID");
		
			adView = (MobileAdView)findViewById(R.id.adam_view);
					
			adView.setRequestInterval(60);
	    	// Routes Adam ad results to didDownloadAd_AdListener and failedDownloadAd_AdListener
	    	// below.
	    	adView.setAdListener(this);
		
            caulyView = (AdView)findViewById(R.id.cauly_view);
        
        banner = (ImageView)findViewById(R.id.banner);
        mSeparator = (TextView)findViewById(R.id.separator);
		programList = (ListView)findViewById(R.id.programList);
		
		// The intent must carry BROADCASTER, BROADCAST_BANNER and BROADCAST_COLOR; ProgramAddTask
		// supplies all three for bookmark mode.
		Bundle extra = getIntent().getExtras();
		broadcaster = extra.getString(C.BROADCASTER);
		
		banner.setImageResource(extra.getInt(C.BROADCAST_BANNER));
		mSeparator.setBackgroundColor(extra.getInt(C.BROADCAST_COLOR));
		
		// Bookmarks are read through the context; search results come from whatever FeedLib last
		// stored.
		if(broadcaster.equals(C.MBC)){
			programItems = MBC.getFeeds();
		}
		else if(broadcaster.equals(C.SBS)){
			programItems = SBS.getFeeds();
		}
		else if(broadcaster.equals(C.KBS)){
			programItems = KBS.getFeeds();
		}
		else if(broadcaster.equals(C.BBC)){
			programItems = BBC.getFeeds();
		}
		else if(broadcaster.equals(C.TOP_RATED)){
			programItems = TOP_RATED.getFeeds();
		}
		else if(broadcaster.equals(C.BOOKMARK)){
			programItems = Bookmark.getFeeds(mContext);
		}
		else if(broadcaster.equals(C.SEARCH_RESULT)){
			programItems = FeedLib.getSearchedItems();
		}
		
		programAdapter = new ProgramListAdapter(mContext, R.layout.program_row, programItems);
		programList.setAdapter(programAdapter);
		// Each tap copies seven fields of the tapped item into the DownloadList intent.
		programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, DownloadList.class);
				intent.putExtra(C.FEED_URL, programItems.get(position).feedUrl);
				intent.putExtra(C.FOLDER_PATH, programItems.get(position).folderPath);
				intent.putExtra(C.FEED_TITLE, programItems.get(position).title);
				intent.putExtra(C.MASTER, programItems.get(position).master);
				intent.putExtra(C.TIME_TABLE, programItems.get(position).timetable);
				intent.putExtra(C.FEED_IMAGE, programItems.get(position).imgResource);
				intent.putExtra(C.IS_ASCENDING, programItems.get(position).ascending);
				
				// The "no search results" placeholder row opens nothing
				if(!programItems.get(position).title.equals(C.NO_SEARCH_RESULT)){
					mContext.startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// onResume also runs right after onCreate, so on first start the bookmarks are loaded
		// twice; a new adapter is built because the list object itself is replaced.
		if(broadcaster.equals(C.BOOKMARK)){
			programItems = Bookmark.getFeeds(mContext);
			programAdapter = new ProgramListAdapter(mContext, R.layout.program_row, programItems);
			programList.setAdapter(programAdapter);
			programAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyAdamView();
	}
	/**
	 * The null check and reset make any call after the first do nothing, as when a NO_AD failure
	 * is followed by onDestroy.
	 */
	public void destroyAdamView() {
        if (adView != null) {        
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void didDownloadAd_AdListener() {
        // Keeps only the Adam ad visible once it has loaded.
        caulyView.setVisibility(View.GONE);
    }

    /**
     * Error codes other than C.NO_AD leave the Adam view shown and active.
     */
    @Override
    public void failedDownloadAd_AdListener(int errorCode, String errorMessage) {
        // With no ad to show, the Adam view is hidden and released
        if(errorCode == C.NO_AD) {            
            adView.setVisibility(View.GONE);            
            destroyAdamView();
        
        }
    }

}
