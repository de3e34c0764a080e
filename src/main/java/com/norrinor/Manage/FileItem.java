/*
 * Plain record of one media file's path, album and title, plus a checked flag that starts false
 * and later mirrors the list selection.
 */
package com.norrinor.Manage;

public class FileItem {
	/* variables */
	public String filePath;
	public String fileAlbum;
	public String fileTitle;
	public boolean checked;
	
	/* constructor */
	public FileItem(String path, String album, String title){
		this.filePath = path;
		this.fileAlbum = album;
		this.fileTitle = title;
		this.checked =false;
	}	
}
