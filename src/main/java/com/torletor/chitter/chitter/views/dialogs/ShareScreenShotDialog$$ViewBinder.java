/*
 * Connects the screenshot-sharing dialog's fields to its inflated layout. bind looks up each view
 * by ID through the finder, which fails with the quoted field name when an ID is missing, and then
 * casts the view to the field's type. It has to run after the layout is set. unbind only clears
 * the four fields.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class ShareScreenShotDialog$$ViewBinder<T extends ShareScreenShotDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.okButton, "field 'mYes'");
    target.mYes = finder.castView(view, R.id.okButton, "field 'mYes'");
    view = finder.findRequiredView(source, R.id.noButton, "field 'mNo'");
    target.mNo = finder.castView(view, R.id.noButton, "field 'mNo'");
    view = finder.findRequiredView(source, R.id.screenShotImageView, "field 'mCardImageView'");
    target.mCardImageView = finder.castView(view, R.id.screenShotImageView, "field 'mCardImageView'");
    view = finder.findRequiredView(source, R.id.screenshot_scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.screenshot_scroll_view, "field 'mScrollView'");
  }

  @Override public void unbind(T target) {
    target.mYes = null;
    target.mNo = null;
    target.mCardImageView = null;
    target.mScrollView = null;
  }
}
