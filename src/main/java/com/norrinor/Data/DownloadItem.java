/*
 * Mutable record of one downloadable episode; ItemListAdapter renders its title, subtitle and
 * state as a list row.
 */
package com.norrinor.Data;

import android.app.Notification;

public class DownloadItem {

  public int state;
  public int id;
  public Notification notification;
  public String title;
  public String subTitle;
  public String fileUrl;
  public String folderPath;
  public int fileSize;

}
