/*
 * A sentinel for failed image lookups, plus the URL prefixes that map a feed to its built-in
 * catalog.
 */
package com.norrinor.Feeds;

public class C_FEED {

  public static final int NOT_FOUND = -2;
  
  public static final String MBC_PREFIX = "http://minicast.imbc.com";
  public static final String SBS_PREFIX = "http://wizard2.sbs.co.kr";
  public static final String KBS_PREFIX = "http://tune.kbs.co.kr";
  public static final String BBC_PREFIX = "http://downloads.bbc.co.uk";

}
