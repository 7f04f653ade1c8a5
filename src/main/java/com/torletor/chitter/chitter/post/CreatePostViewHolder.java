/*
 * View holder for the classic post composer. It exposes the caption, the single picture slot and
 * its add/remove label. It also stores the chosen image's URI and whether the image came from the
 * gallery. ClassicPostPresenter reads these to validate and submit. setURI keeps the label in step
 * with whether an image is set, so callers should change the URI only through it.
 */
package com.torletor.chitter.chitter.post;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class CreatePostViewHolder implements CreatePostInterfaces.iCaptionHolder, CreatePostInterfaces.iImageHolder
{
    /**
     * The request code that getCode reports for this holder's only image slot.
     */
    public static final int IMAGE_REQUEST_CODE = 100;
    @Bind(R.id.component_text) EditText mCaption;
    @Bind(R.id.component_picture) ImageView mImageView;
    @Bind(R.id.component_picture_cancel) TextView mImageViewCancel;

    @Bind(R.id.focus_thief) View mFocusThief;

    /**
     * A null URI means no picture is attached; isValid and the upload both read it.
     */
    private String mURI;
    private boolean mIsFromGallery;

    public CreatePostViewHolder(View root)
    {
        ButterKnife.bind(this, root);
    }

    @Override public boolean isImageClearable() {return true;}
    @Override public EditText getCaption() {return mCaption;}
    public View getFocusThief() {return mFocusThief;}

    @Override public ImageView getImageView() {return mImageView;}
    @Override public int getCode() {return IMAGE_REQUEST_CODE;}
    @Override public String getURI() {return mURI;}
    @Override public void setURI(String uri)
    {
        // A null URI shows "+" to offer adding an image, and any other value shows "x" to offer
        // removing it.
        mURI = uri;
        if(mURI == null)
        {
            mImageViewCancel.setText("+");
        }
        else
        {
            mImageViewCancel.setText("x");
        }
    }
    @Override public void setAttacher() {}
    /**
     * This flag is sent as the "From Gallery" property with a classic post.
     */
    @Override public void setFromGallery(boolean fromGallery) {mIsFromGallery = fromGallery;}
    @Override public boolean isFromGallery() {return mIsFromGallery;}
    @Override public View getSelectImageView() {return mImageViewCancel;}
}
