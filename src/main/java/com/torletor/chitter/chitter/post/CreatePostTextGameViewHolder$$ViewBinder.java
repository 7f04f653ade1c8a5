/*
 * Binds the caption and focus-thief fields of CreatePostTextGameViewHolder to views found by
 * resource ID, and clears them again on unbind. A missing view makes findRequiredView fail with a
 * message naming the field.
 */
package com.torletor.chitter.chitter.post;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class CreatePostTextGameViewHolder$$ViewBinder<T extends CreatePostTextGameViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.component_text, "field 'mCaption'");
    target.mCaption = finder.castView(view, R.id.component_text, "field 'mCaption'");
    view = finder.findRequiredView(source, R.id.focus_thief, "field 'mFocusThief'");
    target.mFocusThief = view;
  }

  @Override public void unbind(T target) {
    target.mCaption = null;
    target.mFocusThief = null;
  }
}
