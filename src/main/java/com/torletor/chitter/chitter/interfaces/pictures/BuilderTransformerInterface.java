/*
 * Hook for applying the same extra options, such as cropping or sizing, to both the drawable and
 * the bitmap Glide request builders.
 */
package com.torletor.chitter.chitter.interfaces.pictures;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;

public interface BuilderTransformerInterface {
    DrawableRequestBuilder TransformDrawableBuilder(DrawableRequestBuilder builder);
    BitmapRequestBuilder TransformBitmapBuilder(BitmapRequestBuilder builder);
}
