/*
 * Data record for one program: feed URL, folder path, title, a master string, timetable text, an
 * image resource id and an ascending flag, all set by the full constructor or left at defaults.
 */
package com.norrinor.ProgramData;

public class ProgramItem {
	/* variables */
	public String feedUrl;
	public String folderPath;
	public String title;
	public String master;
	public String timetable;
	public int imgResource;
	public boolean ascending;	
	
	/* default constructor */
	public ProgramItem(){}
	
	/* constructor */
	public ProgramItem(String feedUrl, String folder_path, String title, String master, String timetable,
			int resource, boolean ascending){
		this.feedUrl = feedUrl;
		this.folderPath = folder_path;
		this.title = title;
		this.master = master;
		this.timetable = timetable;		
		this.imgResource = resource;
		this.ascending = ascending;
	}	
}
