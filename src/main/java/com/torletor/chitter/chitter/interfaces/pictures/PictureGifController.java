/*
 * Loads an Image model into an ImageView with Glide and hides the view when there is no image.
 * loadImageIntoView builds one drawable request that uses a colour as both placeholder and error
 * image, runs it through the optional transformer, and then branches. A plain picture goes
 * straight into the view. A GIF gets a still bitmap of the same URL as its thumbnail, so a frame
 * is shown before the animation is ready. The transformer is applied to both requests, so the
 * thumbnail and the GIF share the same crop and size. The context is taken from the provider on
 * every load.
 */
package com.torletor.chitter.chitter.interfaces.pictures;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.transcode.BitmapToGlideDrawableTranscoder;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.interfaces.SimpleContextInterface;
import com.torletor.chitter.chitter.models.Image;

public class PictureGifController {
    private SimpleContextInterface contextProvider;
    private BuilderTransformerInterface transformer;

    public PictureGifController(SimpleContextInterface contextProvider) {
        this.contextProvider = contextProvider;
    }

    public PictureGifController(SimpleContextInterface contextProvider, BuilderTransformerInterface transformer) {
        this.contextProvider = contextProvider;
        this.transformer = transformer;
    }

    public void loadImageIntoView(Image image, ImageView view)
    {
        if (image == null) {
            clearImage(view);
        }
        else {
            // Undoes a GONE left by an earlier clearImage on the same view.
            view.setVisibility(View.VISIBLE);
            DrawableRequestBuilder builder = Glide.with(contextProvider.getContext()).load(image.getUrl())
                    .placeholder(R.color.LoadingColor).error(R.color.LoadingColor);
            if (transformer != null) {
                builder = transformer.TransformDrawableBuilder(builder);
            }

            if (image.isGif()) {
                loadGif(builder, view, image);
            } else {
                loadPicture(builder, view);
            }
        }
    }

    private void clearImage(ImageView view) {
        // Cancels any pending load for this view before it is hidden, so an earlier request cannot
        // fill it later.
        Glide.clear(view);
        view.setVisibility(View.GONE);
    }

    private void loadGif(DrawableRequestBuilder builder, ImageView view, Image image) {
        // Decodes the URL as a bitmap and transcodes it to GlideDrawable so it can serve as the
        // GIF request's thumbnail. It is not cached on disk and not animated in.
        BitmapRequestBuilder placeholder = Glide.with(contextProvider.getContext()).load(image.getUrl())
                .asBitmap()
                .transcode(new BitmapToGlideDrawableTranscoder(contextProvider.getContext()), GlideDrawable.class)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate();
        if (transformer != null) {
            placeholder = transformer.TransformBitmapBuilder(placeholder);
        }

        // The GIF request itself skips both the disk cache and the memory cache.
        builder.thumbnail(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new GlideDrawableImageViewTarget(view) {
                    //Weird glide behavior when moving to a new state
                    //Glide seems to animate if try to move to the same state
                    @Override
                    public void setDrawable(Drawable drawable) {
                        // With cross-fade off, the old drawable is not faded out while the new one
                        // fades in over it, which avoids the animation described in the note
                        // above.
                        if (drawable instanceof TransitionDrawable) {
                            ((TransitionDrawable)drawable).setCrossFadeEnabled(false);
                        }
                        super.setDrawable(drawable);
                    }
                });
    }

    private void loadPicture(DrawableRequestBuilder builder, ImageView view) {
        builder
                .into(view);
    }
}
