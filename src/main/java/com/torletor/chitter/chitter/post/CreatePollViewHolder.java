/*
 * Wraps the poll creation layout: a caption field with a flashing hint, a view that can take
 * focus, and two image slots, each handled by a ZoomableImageHolder keyed by a request code. The
 * request code ties an image picker result back to its slot through getImageHolderForCode, and
 * each slot can attach pinch zoom to its picture. The constructor binds the views before anything
 * else touches them.
 */
package com.torletor.chitter.chitter.post;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CreatePollViewHolder implements CreatePostInterfaces.iFlashingCaptionHolder{

    /**
     * Two distinct request codes, so an activity result can be routed to the first or the second
     * image slot.
     */
    public static final int IMAGE_REQUEST_CODE1 = 101;
    public static final int IMAGE_REQUEST_CODE2 = 102;

    @Bind(R.id.component_text)
    EditText mCaption;

    @Bind(R.id.component_flashing_hint)
    TextView mFlashingHint;

    @Bind(R.id.focus_thief)
    View mFocusThief;

    @Bind(R.id.zoomable_image_1)
    View mZoomableImage1;

    @Bind(R.id.zoomable_image_2)
    View mZoomableImage2;

    ZoomableImageHolder mZoomableImageHolder1;
    ZoomableImageHolder mZoomableImageHolder2;

    public CreatePollViewHolder(View root) {
        ButterKnife.bind(this, root);
        // Density turns the 5 dp bottom padding into pixels; for example, density 2.0 gives 10 px.
        float scale = root.getResources().getDisplayMetrics().density;

        mCaption.setGravity(Gravity.CENTER_HORIZONTAL);
        mCaption.setPadding(mCaption.getPaddingLeft(), mCaption.getPaddingTop(), mCaption.getPaddingRight(), (int) (5 * scale));

        // Each slot binds its subviews inside its own container, so both slots can reuse the same
        // child ids without clashing.
        mZoomableImageHolder1 = new ZoomableImageHolder(mZoomableImage1, IMAGE_REQUEST_CODE1);
        mZoomableImageHolder2 = new ZoomableImageHolder(mZoomableImage2, IMAGE_REQUEST_CODE2);

        mZoomableImageHolder1.getImageSelectText().setText("Image 1");
        mZoomableImageHolder2.getImageSelectText().setText("Image 2");
    }

    @Override
    public EditText getCaption() {
        return mCaption;
    }

    @Override
    public TextView getFlashingHint() {
        return mFlashingHint;
    }

    /**
     * Any code other than IMAGE_REQUEST_CODE1, including unrelated codes, yields the second slot.
     */
    public ZoomableImageHolder getImageHolderForCode(int code){
        return code == IMAGE_REQUEST_CODE1 ? mZoomableImageHolder1: mZoomableImageHolder2;
    }

    public ZoomableImageHolder getZoomableImageHolder1() {
        return mZoomableImageHolder1;
    }

    public ZoomableImageHolder getZoomableImageHolder2() {
        return mZoomableImageHolder2;
    }



    public View getFocusThief() {
        return mFocusThief;
    }

    public static class ZoomableImageHolder implements CreatePostInterfaces.iImageHolder{

        @Bind(R.id.component_picture)
        ImageView mImageView;

        @Bind(R.id.component_select)
        View mImageSelect;

        @Bind(R.id.component_select_text)
        TextView mImageSelectText;

        private PhotoViewAttacher mAttacher;

        /**
         * Location of the chosen image as given through setURI; null until it is set.
         */
        private String mURI;

        private int mCode;

        public ZoomableImageHolder(View view, int code){
            ButterKnife.bind(this, view);
            mCode = code;
        }

        public View getImageSelect() {
            return mImageSelect;
        }

        @Override
        public boolean isImageClearable() {
            return false;
        }

        /**
         * Cleans up any earlier PhotoViewAttacher before creating a new one on the same ImageView,
         * so repeated calls leave only one attacher on the picture.
         */
        @Override
        public void setAttacher(){
            if(mAttacher != null){
                mAttacher.cleanup();
                mAttacher = null;
            }
            mAttacher = new PhotoViewAttacher(mImageView);
        }

        @Override
        public void setFromGallery(boolean from_gallery) {
            //the image source is not tracked for poll images
        }

        /**
         * Always false, matching setFromGallery, which stores nothing.
         */
        @Override
        public boolean isFromGallery() {
            return false;
        }

        @Override
        public View getSelectImageView() {
            return mImageSelect;
        }

        @Override
        public ImageView getImageView() {
            return mImageView;
        }

        @Override
        public int getCode() { return mCode; }

        @Override
        public String getURI() { return mURI; }

        @Override
        public void setURI(String uri) { mURI = uri; }

        public TextView getImageSelectText() {
            return mImageSelectText;
        }
    }
}
