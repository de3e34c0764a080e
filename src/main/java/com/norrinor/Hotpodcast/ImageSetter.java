/*
 * Holds a feed URL together with an integer index, with no behaviour of its own.
 */
package com.norrinor.Hotpodcast;

public class ImageSetter {
    public String feedUrl;
    public int    index;

    public ImageSetter(String feedUrl, int index) {
        this.feedUrl = feedUrl;
        this.index = index;
    }
}
