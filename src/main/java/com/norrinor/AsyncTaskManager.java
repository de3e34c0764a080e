/*
 * Keeps a process-wide list of running downloads, so a task can be found by its id to reach its
 * handler or to cancel it. The list is created lazily on add and set back to null when
 * checkAsyncTaskList finds it empty.
 */
package com.norrinor;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

public class AsyncTaskManager {
	private static ArrayList<DownloadFileAsync> asyncTaskList;

	public static void initAsyncTaskList(){
		if(asyncTaskList==null) asyncTaskList = new ArrayList<DownloadFileAsync>();
	}
	public static void checkAsyncTaskList(){
		if(asyncTaskList != null && asyncTaskList.size()==0) asyncTaskList = null;
	}
	public static void addAsyncTask(DownloadFileAsync asyncTask){
		if(asyncTaskList==null) initAsyncTaskList();
		asyncTaskList.add(asyncTask);
		Log.e(C.TAG,"AFTER ADD, asyncTaskLenght : " + String.valueOf(asyncTaskList.size()));

	}
	/**
	 * Setting the task's state to cancelled makes its read loop stop after the current chunk; only
	 * the first task with the id is removed.
	 */
	public static void removeAsyncTask(int id, boolean isCancled){
		int length = 0;
		if(asyncTaskList != null) {
			length=asyncTaskList.size();
			Log.e(C.TAG,"AFTER REMOVE, asyncTaskLenght : " + String.valueOf(length));
		}
		for(int i=0; i<length; i++){
			if(asyncTaskList.get(i).id == id){
				asyncTaskList.get(i).DOWNLOAD_STATE = DownloadFileAsync.STATE_DOWNLOAD_CANCLED;
				asyncTaskList.remove(i);
				break;
			}
		}
	}
	public static Handler getHandler(int id){
		int length = 0;
		if(asyncTaskList != null) length=asyncTaskList.size();
		for(int i =0; i<length; i++){
			if(asyncTaskList.get(i).id == id) return asyncTaskList.get(i).downloadHandler;
		}
		return null;
	}
	
	

}
