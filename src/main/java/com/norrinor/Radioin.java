/*
 * Serves as the app's home screen: it sizes and wires the main buttons, each of which opens the
 * ProgramList screen through showProgramList with a list key, banner drawable and color, or opens
 * a dialog. Options menu items start search, sharing, file management and a board screen. Twitter
 * sign-in runs as a chain: a confirm dialog calls twitterRegister, which fetches a request token
 * on a worker thread and opens TwitterAuthView for result code 1. onActivityResult then hands the
 * returned verifier to storeAccessToken, which exchanges it and writes the account into default
 * shared preferences. The rqToken field carries state across that chain and is saved with the
 * instance state; a notice dialog appears at startup until a preference flag is set.
 */
package com.norrinor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norrinor.Feeds.FeedLib;
import com.norrinor.Hotpodcast.HotPodcastView;
import com.norrinor.Manage.FileManageActivity;
import com.norrinor.Twitter.TwitterAuthView;
import com.norrinor.Twitter.TwitterLib;

import dalvik.system.VMRuntime;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class Radioin extends Activity {
	/**
	 * Set to this activity in onCreate; the listeners and dialog builders below all read it, so
	 * none of them may run before onCreate.
	 */
	private Context mContext;
	private ImageButton btnMBC, btnKBS,btnSBS, btnBBC;
	private ImageView btnAddBySelf, btnBookmark, btnTopRated, btnBonus, btnNewapp, twitRegister;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Asks the Dalvik runtime to aim for 70% heap utilization (0.7f) before the layout is
        // inflated.
        VMRuntime.getRuntime().setTargetHeapUtilization(0.7f);
        setContentView(R.layout.main);
        mContext = this;
        // A sign-in that was open when this screen was recreated completes with its request token.
        if (savedInstanceState != null) rqToken = (RequestToken) savedInstanceState.getSerializable("rqToken");
        
        btnMBC = (ImageButton)findViewById(R.id.btnMbc);
        btnKBS = (ImageButton)findViewById(R.id.btnKbs);
        btnSBS = (ImageButton)findViewById(R.id.btnSbs);
        btnBBC = (ImageButton)findViewById(R.id.btnBBC);
        twitRegister = (ImageView)findViewById(R.id.twitRegister);
        btnAddBySelf = (ImageView)findViewById(R.id.addbyself);
        btnBookmark = (ImageView)findViewById(R.id.btnBookmark);
        btnTopRated = (ImageView)findViewById(R.id.btnTopRated);
        btnBonus = (ImageView)findViewById(R.id.bonus);
        btnNewapp = (ImageView)findViewById(R.id.newapp);
        // Must run after the findViewById calls above, because it replaces layout params on those
        // fields and would hit null references if called earlier.
        setViewSize();
     	
        //MBC radio button
     	btnMBC.setOnClickListener(new View.OnClickListener() {
				@Override
			public void onClick(View v) {
				// The banner goes through as a drawable id, but the color is resolved from
				// resources on each click and sent as a plain color int.
				showProgramList( C.MBC,
						R.drawable.mbc,
						mContext.getResources().getColor(R.color.mbc) );
			}
		});
     	
     	//KBS radio button
     	btnKBS.setOnClickListener(new View.OnClickListener() {
				@Override
			public void onClick(View v) {
				showProgramList( C.KBS,
						R.drawable.kbs,
						mContext.getResources().getColor(R.color.kbs) );
			}
		});
     	
     	//SBS radio button
     	btnSBS.setOnClickListener(new View.OnClickListener() {
				@Override
			public void onClick(View v) {
				showProgramList( C.SBS,
						R.drawable.sbs,
						mContext.getResources().getColor(R.color.sbs) );
			}
		});
     	     	
     	//BBC radio button
     	btnBBC.setOnClickListener(new View.OnClickListener() {
				@Override
			public void onClick(View v) {
				showProgramList( C.BBC,
						R.drawable.bbc,
						mContext.getResources().getColor(R.color.bbc) );
			}
		});
     	     	
     	//top rated button
     	btnTopRated.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Top rated and bookmarks open the same list screen as the broadcaster
					// buttons; only the list key, banner and color differ.
					showProgramList( C.TOP_RATED,
							R.drawable.top_rated,
							mContext.getResources().getColor(R.color.top_ranked) );
				}
			});
     	
     	//bookmark button
     	btnBookmark.setOnClickListener(new View.OnClickListener() {
				@Override
			public void onClick(View v) {     		
				showProgramList(  C.BOOKMARK,
						R.drawable.bookmarks,
						mContext.getResources().getColor( R.color.bookmark));
			}
		});
     	
     	//bonus app
     	btnBonus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {     		
				// Unlike the startup notice, this and the next button only show a dialog and write
				// no preference.
				noticeBonusApp(mContext);
			}
		});     	
     	
     	//radioin plus
     	btnNewapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {     		
				noticeNewApp(mContext);
			}
		}); 
     	
     	//add by yourself
     	btnAddBySelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {     		
				showAddOptions(mContext);
			}
		});
     	
     	//twitter register
     	twitRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {     		
				// Picks between the two askSyncTwitter overloads: a synced account gets the
				// three-button dialog naming the stored user, otherwise the plain yes/no prompt.
				if ( TwitterLib.isSynced(mContext) ) {
					String user_name = TwitterLib.getUserName(mContext);
					String msg = "현재 \"" + user_name + "\" " + C.ASK_SYNC_AGAIN;
					askSyncTwitter(msg);
				}
				else {
					askSyncTwitter();
				}
			}
		});
     	
     	// notice dialog checking
     	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		// The flag defaults to false, so on a first launch the notice shows; it keeps showing on
		// each launch until the user closes it with the checkbox ticked.
		if ( !prefs.getBoolean(C.CONFIRMED_NOTICE, false) ) {
			noticeDialog(mContext);
		}

    }
	
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// rqToken is null when no sign-in was started; putSerializable stores the null, and the
		// restore in onCreate then yields null again.
		outState.putSerializable("rqToken", rqToken);
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one twitterRegister passes to startActivityForResult. Only a
		// successful return from that screen reaches the token exchange, off the UI thread, and
		// the verifier comes back as the "oauth_verifier" extra.
		if (resultCode == RESULT_OK && requestCode == 1) {
            final String oauth_verifier = data.getStringExtra("oauth_verifier");
            new Thread() {
                public void run() {
                    storeAccessToken(oauth_verifier);
                }
            }.start();
        } 

	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
   	// The order values 1, 2, 3 and 5 fix menu placement; the item ids are what
   	// onOptionsItemSelected switches on.
   	menu.add(0, C.MENU_SEARCH, 1, "고품격 검색").setIcon(android.R.drawable.ic_menu_search);
    	menu.add(0, C.MENU_SHARE, 2, "콩 한쪽도 공유").setIcon(android.R.drawable.ic_menu_share);
    	menu.add(0, C.MENU_MANAGE, 3, "파일 관리").setIcon(android.R.drawable.ic_menu_edit);
    	menu.add(0, C.MENU_BOARD, 5, "다락방").setIcon(android.R.drawable.ic_menu_help);

    	return super.onCreateOptionsMenu(menu);	
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Becomes true only for the four ids added in onCreateOptionsMenu; any other id is left to
        // the superclass result.
        boolean handled= false;

    	switch (item.getItemId()) {
    	//search
    	case C.MENU_SEARCH:
    		searchDialog(mContext);
    		handled = true;
    		break;
    	//share radio in
    	case C.MENU_SHARE:
    		// Plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app each
    		// time; the title extra is empty and the text carries the store link.
    		Intent msg = new Intent(Intent.ACTION_SEND); 
    		msg.addCategory(Intent.CATEGORY_DEFAULT); 
    		msg.putExtra(Intent.EXTRA_TITLE, "");
    		msg.putExtra(Intent.EXTRA_TEXT, "혼자 쓰기엔 아까운 Radio inn!, 감성이 살아있는 안드로이드 유저라면! -> " 
    				+ "market://details?id=com.norrinor");
    		msg.setType("text/plain"); 
    		startActivity(Intent.createChooser(msg, "혼자 쓰긴 아까운 Radio inn!")); 
    		handled = true;
    		break;
    	//file management
    	case C.MENU_MANAGE:
    		Intent i = new Intent(mContext, FileManageActivity.class);
    		startActivity(i);
    		handled = true;
    		break;
    	//notice board
    	case C.MENU_BOARD:
    		Intent launchBoard = new Intent(mContext, BoardWebView.class);
    		mContext.startActivity(launchBoard);
    		handled = true;
    		break;


    	default:
    		handled = super.onOptionsItemSelected(item);
    		break;
    	}

    	return handled;

    }	
	
	/**
	 * ProgramList receives the list key ("mbc", "kbs", "sbs", "bbc", "top_rated", "bookmark" or
	 * "search_result") plus a banner drawable and a color.
	 */
	public void showProgramList( String broadcaster, int drawable, int color ) {
		// Starts a new ProgramList each call; the three extras put here are the only data this
		// intent carries.
		Intent i = new Intent(mContext, ProgramList.class);
		i.putExtra( C.BROADCASTER, broadcaster );
		i.putExtra( C.BROADCAST_BANNER, drawable );
		i.putExtra(C.BROADCAST_COLOR, color );
		startActivity(i);		
	}

	/**
	 * Sizes the four list buttons to 9/50 and the bookmark button to 6/50 of screen height, with
	 * integer division truncating. Example: heightPixels 854 gives 854*9/50 = 153 and 854*6/50 =
	 * 102, so the five buttons take 4*153 + 102 = 714 px, about 84% of the screen; the top-rated
	 * button is left at its layout size.
	 */
	public void setViewSize() {
		int hPixel = mContext.getResources().getDisplayMetrics().heightPixels;
		int btnHeight = hPixel * 9 / 50;
		int bookmarkHeight = hPixel * 6 / 50;
		btnMBC.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, btnHeight));
		btnSBS.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, btnHeight));
		btnKBS.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, btnHeight));
		btnBBC.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, btnHeight));
		btnBookmark.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, bookmarkHeight));

	}
	
	/**
	 * Created in twitterRegister, or lazily in storeAccessToken when the screen was recreated
	 * between sign-in steps.
	 */
	private Twitter twitter;
    private AccessToken acToken;
    /**
     * Written on the twitterRegister worker thread, read on the UI thread when the sign-in screen
     * starts, and read again by storeAccessToken on a later worker thread.
     */
    private RequestToken rqToken;
    
	/**
	 * Each call builds a fresh client and a fresh request token, replacing the previous ones, so
	 * only the verifier from the latest sign-in matches rqToken.
	 */
	public void twitterRegister() {
        
        twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET" );
        // The request token is fetched off the UI thread; the sign-in screen opens back on it.
        new Thread() {
			public void run() {
				try {
					rqToken = twitter.getOAuthRequestToken();
					runOnUiThread(new Runnable() {
						public void run() {
							Intent i = new Intent(mContext, TwitterAuthView.class);
							// The authorization URL taken from the new request token is sent under
							// the "auth_url" key, and request code 1 is the one onActivityResult
							// checks.
							i.putExtra("auth_url", rqToken.getAuthorizationURL());
							startActivityForResult( i, 1);
						}
					});
				} catch (TwitterException e) {
					// On failure no sign-in screen opens and the user is told so.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(mContext, "트위터에 연결하지 못했습니다.", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
        }.start();
        
	}

	/**
	 * Runs on the worker thread started by onActivityResult, so the network exchange and the
	 * preference commit stay off the UI thread.
	 */
	public void storeAccessToken( String oauth_verifier ) {
         try {
             // The verifier is only valid with the request token from the same sign-in flow. This
             // exchange therefore uses the rqToken field set by the most recent twitterRegister
             // call, or restored with this screen; a recreated screen builds its client again.
             if (twitter == null) {
                 twitter = new TwitterFactory().getInstance();
                 twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET" );
             }
             acToken = twitter.getOAuthAccessToken(rqToken, oauth_verifier);
			
             // On success three keys are written: user_name, access_token and access_secret;
             // commit blocks only this worker. On TwitterException the catch only logs, so any
             // previously stored account is left as it was.
             SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(mContext);
             SharedPreferences.Editor editor = sp.edit();
             editor.putString("user_name", acToken.getScreenName());
             editor.putString("access_token", acToken.getToken());					//twitter oauth access token
             editor.putString("access_secret", acToken.getTokenSecret() );			//twitter oauth access token secret
             editor.commit();
		} catch (TwitterException e) {
			Log.e(C.TAG,"Exception Occur while getting ACCESS_TOKEN");
		}
    }

	/**
	 * Prompt for an unsynced user: YES starts twitterRegister, NO cancels; the dialog is
	 * cancelable, so back also dismisses it with nothing done.
	 */
	public void askSyncTwitter() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		alt_bld.setMessage(C.ASK_SYNC_TWITTER);
		// Set the Alert Dialog Message
				
		alt_bld.setCancelable(true);
		alt_bld.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int id) {
		        		twitterRegister();
		        	}
				});
		alt_bld.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						// Action for 'NO' Button
						dialog.cancel();
					}
				});
		AlertDialog alert = alt_bld.create();
		// Title for the Alert Dialog
		alert.setTitle("트위터와 연동하시겠습니까?");
		alert.show();
	}
	
	/**
	 * Prompt for a synced user, with the message built by the caller: change account reruns the
	 * full sign-in, delete hands removal to TwitterLib, and cancel does nothing.
	 */
	public void askSyncTwitter( String msg ) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		alt_bld.setMessage(msg);
		// Set the Alert Dialog Message		
		alt_bld.setCancelable(true);
		alt_bld.setPositiveButton("계정 변경",
				new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int id) {
		        		twitterRegister();
		        	}
				});
		alt_bld.setNeutralButton("계정 삭제",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						TwitterLib.removeAccessToken(mContext);
					}
				});
		
		alt_bld.setNegativeButton("취소",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Action for 'NO' Button
						dialog.cancel();
					}
				});
		AlertDialog alert = alt_bld.create();
		// Title for the Alert Dialog
		alert.setTitle("트위터와 연동하시겠습니까?");
		alert.show();
	}
	
	/**
	 * Static so it works with any caller's context; list index 0 opens HotPodcastView, index 1
	 * opens the address dialog.
	 */
	public static void showAddOptions(final Context context) {
		CharSequence[] items = {"추천 목록에서 선택", "팟캐스트 주소 직접 입력"};
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle("팟캐스트 추가");
    	builder.setItems(items, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) {
    	       switch (which) {
    	           case 0:
    	               // get top rank podcast
    	               context.startActivity(new Intent(context, HotPodcastView.class));
    	               break;
    	           case 1:
    	        	   // Passing null makes addFeedDialog prefill its default scheme prefix
    	        	   // instead of an address.
    	        	   addFeedDialog( context, C.INPUT_ADDRESS_MSG, null );
    	        	   
    	               break;
       	           default:
       	               break;
    	       }
    	    }
    	});
    	AlertDialog dialog = builder.create();
    	dialog.show();
	}
	
	/**
	 * Static address dialog; a non-null url is shown as given so the user can edit it, and msg
	 * fills the dialog body.
	 */
	public static void addFeedDialog( final Context context, String msg, String url ) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("팟캐스트 주소를 입력하세요");
		alert.setMessage(msg);

		// Set an EditText view to get user input 
		final EditText input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		
		if ( url == null ) {
			url = "http://";
		}
		
		input.setText(url);
		// Placing the cursor after the prefilled text lets typing append the host straight away.
		input.setSelection(url.length());
		alert.setView(input);

		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			// A new ProgramAddTask is made on each confirm and gets the text unchanged; nothing
			// here checks it, so an empty field or the bare prefix is passed through as well.
			ProgramAddTask addTask = new ProgramAddTask(context);
			addTask.execute(input.getText().toString());
		  }
		});

		alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    dialog.cancel();
		  }
		});

		alert.show();
	}
	
	/**
	 * The query is taken as typed, empty included, with no trimming here.
	 */
	public void searchDialog(final Context context) {	
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("검색어를 입력하세요");
		
		// Set an EditText view to get user input 
		final EditText input = new EditText(context);
		
		alert.setView(input);

		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  		String query = input.getText().toString();
		  		// The query is passed to FeedLib before showProgramList starts the result list, so
		  		// this call has to come first.
		  		FeedLib.setFeedsByQuery(query);
		  		showProgramList(C.SEARCH_RESULT,
						R.drawable.search_ret_banner,
						mContext.getResources().getColor(R.color.search_ret ) );
		  }
		});

		alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    dialog.cancel();
		  }
		});

		alert.show();
	}
	
	/**
	 * Startup notice whose checkbox decides whether onCreate shows it again.
	 */
	public void noticeDialog(final Context context) {	
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setIcon(android.R.drawable.ic_dialog_info);
		alert.setTitle("Radio inn+ 출시");
		alert.setMessage(C.NOTICE_MSG);
		
		final CheckBox nomore = new CheckBox(context);
		nomore.setText(" << 그만 보기");
		alert.setView(nomore);

		alert.setPositiveButton("다운받기", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			// Both buttons store the checkbox state, so closing with it unticked writes false and
			// the notice returns next launch; dismissing with back writes nothing and has the same
			// effect.
			editor.putBoolean(C.CONFIRMED_NOTICE, nomore.isChecked());
			editor.commit();
			dialog.cancel();

			// The preference is saved and the dialog closed before the store page opens through a
			// market: URI.
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,
	                Uri.parse("market://details?id=com.norrinor.plus"));
			startActivity(marketIntent);
		  	
		  }
		});

		alert.setNegativeButton("확인", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		  	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(C.CONFIRMED_NOTICE, nomore.isChecked() );
			editor.commit();
			dialog.cancel();
		  }
		});
		
		alert.show();
	}
	
	/**
	 * Shows the same message as the startup notice but without the checkbox, so it never changes
	 * the notice flag.
	 */
	public void noticeNewApp(final Context context) {	
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setIcon(android.R.drawable.ic_dialog_info);
		alert.setTitle("Radio inn+ 출시");
		alert.setMessage(C.NOTICE_MSG);
		
		alert.setPositiveButton("Download", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  	dialog.cancel();
		  	Intent marketIntent = new Intent(Intent.ACTION_VIEW,
		               Uri.parse("market://details?id=com.norrinor.plus"));
					startActivity(marketIntent);
		  	
		  }
		});

		alert.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
			dialog.cancel();
		  }
		});
		
		alert.show();
	}
	
/**
 * The body is only the promotion image; Download opens the store page of the other app and Cancle
 * just closes the dialog.
 */
public void noticeBonusApp(final Context context) {	
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(" Let's beat K-POP inn!");
		
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.promotion);
		alert.setView(iv);
		
		alert.setPositiveButton("Download", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  	dialog.cancel();
		  	Intent marketIntent = new Intent(Intent.ACTION_VIEW,
		               Uri.parse("market://details?id=com.kpopinn"));
					startActivity(marketIntent);
		  	
		  }
		});

		alert.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
			dialog.cancel();
		  }
		});
		
		alert.show();
	}
}
