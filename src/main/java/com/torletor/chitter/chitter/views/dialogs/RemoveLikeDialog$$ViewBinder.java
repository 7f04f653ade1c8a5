/*
 * Binds RemoveLikeDialog's views. The OK button is stored in mOkButton and also wired to
 * onClickYes, the title and text views are stored, and the No button calls onClickNo. unbind nulls
 * the three stored views.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class RemoveLikeDialog$$ViewBinder<T extends RemoveLikeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised if the id is missing.
    view = finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'onClickYes'");
    target.mOkButton = finder.<Button>castView(view, R.id.okButton, "field 'mOkButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickYes();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'mText'");
    target.mText = finder.<TextView>castView(view, R.id.dialog_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.noButton, "method 'onClickNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickNo();
      }
    });
  }

  /**
   * The No button is never stored in a field, so only three fields need clearing.
   */
  @Override public void unbind(T target) {
    target.mOkButton = null;
    target.mTitle = null;
    target.mText = null;
  }
}
