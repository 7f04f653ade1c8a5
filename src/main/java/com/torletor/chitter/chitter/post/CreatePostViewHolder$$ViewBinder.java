/*
 * Binds the caption, picture, picture-cancel label and focus thief of CreatePostViewHolder to
 * views found by resource ID, casting each to its field's type, and nulls all four on unbind.
 * Every lookup is required, so a layout missing any of these IDs fails at bind time with a message
 * naming the field.
 */
package com.torletor.chitter.chitter.post;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class CreatePostViewHolder$$ViewBinder<T extends CreatePostViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.component_text, "field 'mCaption'");
    target.mCaption = finder.castView(view, R.id.component_text, "field 'mCaption'");
    view = finder.findRequiredView(source, R.id.component_picture, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.component_picture, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.component_picture_cancel, "field 'mImageViewCancel'");
    target.mImageViewCancel = finder.castView(view, R.id.component_picture_cancel, "field 'mImageViewCancel'");
    view = finder.findRequiredView(source, R.id.focus_thief, "field 'mFocusThief'");
    // The focus thief is kept as a plain View, so it needs no cast.
    target.mFocusThief = view;
  }

  @Override public void unbind(T target) {
    target.mCaption = null;
    target.mImageView = null;
    target.mImageViewCancel = null;
    target.mFocusThief = null;
  }
}
