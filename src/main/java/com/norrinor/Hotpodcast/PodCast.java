/*
 * One list entry, made of the title shown in a row and its feed URL.
 */
package com.norrinor.Hotpodcast;

public class PodCast {
    public String title;
    public String feedUrl;

    public PodCast(String title, String feedUrl) {
        this.title = title;
        this.feedUrl = feedUrl;
    }
}
