/*
 * Applies a centre crop and a fixed pixel size to Glide drawable and bitmap requests. When it is
 * passed to PictureGifController, still pictures and GIF thumbnails therefore come out at the same
 * dimensions.
 */
package com.torletor.chitter.chitter.interfaces.pictures;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;

public class CroppedTransformer implements BuilderTransformerInterface  {
    /**
     * Pixel sizes passed to override; they stay 0 until the constructor sets them.
     */
    int w = 0;
    int h = 0;

    public CroppedTransformer(int width, int height)
    {
        this.w = width;
        this.h = height;
    }

    @Override
    public DrawableRequestBuilder TransformDrawableBuilder(DrawableRequestBuilder builder) {
        return builder.centerCrop().override(w, h);
    }

    @Override
    public BitmapRequestBuilder TransformBitmapBuilder(BitmapRequestBuilder builder) {
        return builder.centerCrop().override(w, h);
    }
}
