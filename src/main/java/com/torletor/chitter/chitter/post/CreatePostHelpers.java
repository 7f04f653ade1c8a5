/*
 * Wires the image and caption widgets of a post-creation screen to shared UI callbacks and a
 * validator. Each helper gets its views from a holder interface and attaches listeners to them.
 * Picking an image, clearing it and editing the caption each end by asking the validator and
 * passing the answer to toggleCreatePostButton. Images load through Glide into the holder's
 * ImageView with disk caching off. The flashing-hints variant adds a second TextView that cycles
 * through extra hints under a repeating fade, and keeps its position in the hint list in instance
 * fields.
 */
package com.torletor.chitter.chitter.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.transcode.BitmapToGlideDrawableTranscoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torletor.chitter.chitter.post.CreatePostInterfaces.iCaptionHolder;
import com.torletor.chitter.chitter.post.CreatePostInterfaces.iEditTextHelper;
import com.torletor.chitter.chitter.post.CreatePostInterfaces.iFlashingCaptionHolder;
import com.torletor.chitter.chitter.post.CreatePostInterfaces.iImageHelper;
import com.torletor.chitter.chitter.post.CreatePostInterfaces.iImageHolder;
import com.torletor.chitter.chitter.post.CreatePostInterfaces.iUICallbacks;
import com.torletor.chitter.chitter.post.CreatePostInterfaces.iValidator;
import com.torletor.chitter.chitter.views.dialogs.CameraChooseDialog;

import java.util.ArrayList;

public class CreatePostHelpers {
    /**
     * Only the image load differs from the parent; click handling, clearing and re-validation are
     * inherited.
     */
    public static class ZoomableImageHelper extends ImageHelper {
        ZoomableImageHelper(iValidator v, iUICallbacks cb) {
            super(v,cb);
        }

        @Override
        public void setGlideImage(final iImageHolder host) {
            BitmapRequestBuilder<String, Bitmap> requestBuilder
                    = Glide.with(mUICallbacks.getFragment())
                    .load(host.getURI())
                    .asBitmap()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // setAttacher runs only on a successful load. Returning false leaves
                            // Glide to put the bitmap into the view as usual.
                            host.setAttacher();
                            return false;
                        }
                    });

            requestBuilder.into(host.getImageView());
        }
    }

    public static class ImageHelper implements iImageHelper {
        /**
         * Key of the intent extra that carries the chosen image's URI as a String.
         */
        protected static final String URI = "URI";

        protected iValidator mValidator;
        protected iUICallbacks mUICallbacks;

        public ImageHelper(iValidator v, iUICallbacks cb) {
            mValidator = v;
            mUICallbacks = cb;
        }

        @Override
        public void configureImage(iImageHolder host) {
            setClickListeners(host);
        }

        @Override
        public void loadImage(iImageHolder host, Intent data) {
            // The result intent must have an extras bundle holding a String under URI.
            // FROM_GALLERY is read as false when absent.
            host.setURI((String)data.getExtras().get(URI));
            host.setFromGallery(data.getBooleanExtra("FROM_GALLERY", false));
            setGlideImage(host);
            // Validation runs as soon as the load is queued, not when Glide finishes it.
            boolean isValid = mValidator.isValid();
            mUICallbacks.toggleCreatePostButton(isValid);
        }

        /**
         * Builds a center-cropped drawable request with no disk cache. Subclasses replace this to
         * change how the image is shown.
         */
        protected void setGlideImage(final iImageHolder host) {
            DrawableRequestBuilder<String> requestBuilder = Glide.with(mUICallbacks.getFragment())
                    .load(host.getURI())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            // Matches any URI ending in "gif" in any case, e.g. "clip.GIF". For these, a still
            // bitmap of the same file, transcoded to a GlideDrawable, is shown as a thumbnail
            // while the full request loads.
            if(host.getURI().toLowerCase().endsWith("gif")){
                DrawableTypeRequest<String> thumbRequest = Glide
                        .with(mUICallbacks.getFragment())
                        .load(host.getURI());

                // The transcoder takes the fragment's activity, so the fragment must be attached
                // when an image is loaded.
                requestBuilder.thumbnail(thumbRequest.asBitmap()
                        .transcode(new BitmapToGlideDrawableTranscoder(mUICallbacks.getFragment().getActivity()), GlideDrawable.class)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop())
                        .skipMemoryCache(true);
            }

            // Both callbacks return false, so Glide's default handling of success and failure is
            // left unchanged.
            requestBuilder.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            });
            requestBuilder.into(host.getImageView());
        }

        /**
         * Tapping the image always opens the chooser. The optional select view toggles instead: it
         * clears when a URI is set and the holder allows clearing, and otherwise opens the
         * chooser.
         */
        protected void setClickListeners(final iImageHolder host) {
            host.getImageView().setOnClickListener(v -> openChooseImageDialog(host));
            if(host.getSelectImageView() != null) {
                host.getSelectImageView().setOnClickListener(v -> {
                    if (host.getURI() != null && host.isImageClearable()) {
                        clearImage(host);
                    } else {
                        openChooseImageDialog(host);
                    }
                });
            }
        }

        /**
         * Cancels any pending load for the view and frees its resource. The null URI makes the
         * select toggle open the chooser next time, and the post button is re-checked without it.
         */
        protected void clearImage(iImageHolder host) {
            Glide.clear(host.getImageView());
            host.setURI(null);
            mUICallbacks.toggleCreatePostButton(mValidator.isValid());
        }

        /**
         * Hides the bottom sheet, then shows the chooser dialog with the holder's code.
         * iUIPresenter.loadImage later receives a request code with the result intent.
         */
        protected void openChooseImageDialog(iImageHolder host) {
            mUICallbacks.hideBottomSheet();
            CameraChooseDialog.showDialog(mUICallbacks.getFragment(), host.getCode());
        }
    }

    /**
     * Any focus gain or click on the caption hides the bottom sheet, and every text change
     * re-validates the post.
     */
    public static class EditTextHelper implements iEditTextHelper {
        iUICallbacks mUICallbacks;
        iValidator mValidator;

        public EditTextHelper(iValidator validator, iUICallbacks ui){
            mValidator = validator;
            mUICallbacks = ui;
        }

        @Override
        public void configureEditText(iCaptionHolder et, ArrayList<String> hints) {
            setFocusListener(et);
            setClickListener(et);
            setHints(et, hints);
            setTextChangeListener(et);
        }

        protected void setFocusListener(iCaptionHolder et) {
            et.getCaption().setOnFocusChangeListener((v,h) -> {
                if(h) mUICallbacks.hideBottomSheet();
            });
        }

        protected void setClickListener(iCaptionHolder et) {
            et.getCaption().setOnClickListener(v -> mUICallbacks.hideBottomSheet());
        }

        protected void setHints(iCaptionHolder et, ArrayList<String> hints) {
            // The default hint is used when the list is null, empty or starts with an empty
            // string. For example, ["", "Ask away"] still shows this default.
            String hint = "Posts are anonymous. Give a shoutout, ask for advice, or just say hi.";

            // Only the first entry is used as the caption hint; the flashing helper cycles through
            // the rest.
            if(hints != null && hints.size() > 0 && !hints.get(0).isEmpty()) {
                hint = hints.get(0);
            }

            et.getCaption().setHint(hint);
        }

        protected void setTextChangeListener(iCaptionHolder et) {
            et.getCaption().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    boolean isValid = mValidator.isValid();
                    mUICallbacks.toggleCreatePostButton(isValid);
                }
            });
        }
    }

    /**
     * configureEditText here overloads rather than overrides the parent method. A call through
     * iEditTextHelper with an iCaptionHolder runs the parent version and gets no flashing hints.
     */
    public static class FlashingHintsEditTextHelper extends EditTextHelper {
        /**
         * Index of the next hint to show. It starts at 1 because index 0 is the caption's own
         * hint.
         */
        int animationCounter = 1;
        /**
         * Tracks which half of the fade cycle the next repeat callback ends.
         */
        boolean isFadingOut = true;

        public FlashingHintsEditTextHelper(iValidator v, iUICallbacks ui) {
            super(v,ui);
        }

        public void configureEditText(iFlashingCaptionHolder et, ArrayList<String> hints) {
            super.setFocusListener(et);
            super.setClickListener(et);
            super.setHints(et, hints);
            setFlashingFocusListener(et);
            setFlashingHints(et.getFlashingHint(), hints);
            // This resolves to the iFlashingCaptionHolder overload, so only the flashing watcher
            // is added, not the parent's.
            setTextChangeListener(et);
        }

        protected void setFlashingFocusListener(iFlashingCaptionHolder et) {
            // Focus that lands on the flashing hint is passed on to the caption.
            et.getFlashingHint().setOnFocusChangeListener((v,h) -> {
                if(h) et.getCaption().requestFocus();
            });
        }

        protected void setFlashingHints(TextView tv, ArrayList<String> hints) {
            // With fewer than two hints there is nothing besides the caption hint to flash, so the
            // view is hidden.
            if(hints == null || hints.size() < 2) {
                tv.setVisibility(View.INVISIBLE);
            } else {
                tv.setText(hints.get(animationCounter));
                // With three hints, hints[1] is shown first and the counter becomes 2.
                animationCounter = (animationCounter + 1) % hints.size();

                // Fades from opaque to clear over 700 ms after a 200 ms delay, then plays in
                // reverse, forever. Repeat callbacks therefore alternate between the end of a
                // fade-out and the end of a fade-in.
                Animation animation = new AlphaAnimation(1.0f,0.0f);
                animation.setDuration(700);
                animation.setStartOffset(200);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // The text is swapped only when a fade-out has just ended and the view is
                        // clear. The next repeat, at the end of the fade-in, only resets the flag.
                        // With three hints the shown order is 1, 2, 1, 2, and so on.
                        if(!isFadingOut) {
                            isFadingOut = true;
                        } else {
                            // The first hint is the caption's own hint, so the flashing hint skips it
                            if (animationCounter == 0) animationCounter++;

                            tv.setText(hints.get(animationCounter));
                            animationCounter = (animationCounter + 1) % hints.size();
                            isFadingOut = false;
                        }
                    }
                });

                // The animation captures tv and hints. The counter lives on the helper, so
                // configuring again continues from the current position.
                tv.startAnimation(animation);
            }
        }

        protected void setTextChangeListener(iFlashingCaptionHolder et) {
            et.getCaption().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // The flashing hint shows only while the caption is empty, so it never
                    // overlaps typed text.
                    if (TextUtils.isEmpty(s)) {
                        et.getFlashingHint().setVisibility(View.VISIBLE);
                    } else {
                        et.getFlashingHint().setVisibility(View.INVISIBLE);
                    }
                    boolean isValid = mValidator.isValid();
                    mUICallbacks.toggleCreatePostButton(isValid);
                }
            });
        }
    }
}
