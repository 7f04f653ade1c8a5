/*
 * Binds one image slot's picture, select control and select label into a ZoomableImageHolder by
 * id, casting the picture and label to their widget types; a missing view makes bind fail. unbind
 * clears those three fields.
 */
package com.torletor.chitter.chitter.post;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class CreatePollViewHolder$ZoomableImageHolder$$ViewBinder<T extends CreatePollViewHolder.ZoomableImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.component_picture, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.component_picture, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.component_select, "field 'mImageSelect'");
    target.mImageSelect = view;
    view = finder.findRequiredView(source, R.id.component_select_text, "field 'mImageSelectText'");
    target.mImageSelectText = finder.castView(view, R.id.component_select_text, "field 'mImageSelectText'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mImageSelect = null;
    target.mImageSelectText = null;
  }
}
