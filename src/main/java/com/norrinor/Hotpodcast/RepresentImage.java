/*
 * Holds a fetched bitmap together with an integer index, with no behaviour of its own.
 */
package com.norrinor.Hotpodcast;

import android.graphics.Bitmap;

public class RepresentImage {
    public Bitmap bmp;
    public int    index;

    public RepresentImage(Bitmap bmp, int index) {
        this.bmp = bmp;
        this.index = index;
    }
}
