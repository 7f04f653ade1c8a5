/*
 * Binds the poll creation layout's views into a CreatePollViewHolder through ButterKnife. bind
 * looks up each view by id and fails if any is missing, and it casts views whose field is a
 * specific widget. unbind clears the same five fields.
 */
package com.torletor.chitter.chitter.post;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class CreatePollViewHolder$$ViewBinder<T extends CreatePollViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings only name the field in the error raised when a view is missing or has
   * the wrong type. The two image containers stay plain Views and get their own holders
   * afterwards.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.component_text, "field 'mCaption'");
    target.mCaption = finder.castView(view, R.id.component_text, "field 'mCaption'");
    view = finder.findRequiredView(source, R.id.focus_thief, "field 'mFocusThief'");
    target.mFocusThief = view;
    view = finder.findRequiredView(source, R.id.zoomable_image_1, "field 'mZoomableImage1'");
    target.mZoomableImage1 = view;
    view = finder.findRequiredView(source, R.id.zoomable_image_2, "field 'mZoomableImage2'");
    target.mZoomableImage2 = view;
    view = finder.findRequiredView(source, R.id.component_flashing_hint, "field 'mFlashingHint'");
    target.mFlashingHint = finder.castView(view, R.id.component_flashing_hint, "field 'mFlashingHint'");
  }

  @Override public void unbind(T target) {
    target.mCaption = null;
    target.mFocusThief = null;
    target.mZoomableImage1 = null;
    target.mZoomableImage2 = null;
    target.mFlashingHint = null;
  }
}
