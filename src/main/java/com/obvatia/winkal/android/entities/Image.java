package com.obvatia.winkal.android.entities;

/**
 * One size of a content's picture: where it is and how large.
 */
public class Image {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
