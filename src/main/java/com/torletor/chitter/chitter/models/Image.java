/*
 * Describes an image by URL, pixel size and file extension. Images built by the constructor start
 * as "jpg" until setGifExtension marks them as "gif", and isGif matches only the exact "gif".
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {
    //region Private Members
    private static final long serialVersionUID = 0L;

    @Expose @SerializedName("url") private String mUrl;
    @Expose @SerializedName("width") private int mWidth;
    @Expose @SerializedName("height") private int mHeight;
    @Expose @SerializedName("ext") private String mExtension;
    //endregion

    //region Constructor
    public Image(String url, int width, int height) {
        super();

        mExtension = "jpg";
        mUrl = url;
        mWidth = width;
        mHeight = height;
    }
    //endregion

    //region Public Methods
    public boolean isGif() {
        return mExtension != null && mExtension.equals("gif");
    }

    public void resizeToDimensions(int maxWidth, int maxHeight) {
        // Scales by the smaller of the two ratios, so both sides fit the box and the aspect ratio
        // is kept; this can enlarge as well as shrink. 800x600 into 400x400 uses 0.5 and gives
        // 400x300, while 200x100 uses 2 and gives 400x200. The int casts truncate fractional
        // pixels.
        double ratio = Math.min((double)maxWidth/mWidth, (double)maxHeight/mHeight);
        mWidth = (int)(mWidth*ratio);
        mHeight = (int)(mHeight*ratio);
    }
    //endregion

    //region Public Setters/ Getters
    public void setGifExtension() {
        mExtension = "gif";
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public String getUrl() {
        return mUrl;
    }
    //endregion
}
