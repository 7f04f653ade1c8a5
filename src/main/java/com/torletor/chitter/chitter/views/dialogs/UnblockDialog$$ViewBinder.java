/*
 * Connects an UnblockDialog to its inflated views. bind looks up the title and OK button by
 * resource id and stores them in the dialog's fields. It also attaches debounced click listeners:
 * the OK button calls onClickYes and the No button calls onClickNo. unbind clears only the two
 * stored fields.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class UnblockDialog$$ViewBinder<T extends com.torletor.chitter.chitter.views.dialogs.UnblockDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'onClickYes'");
    target.mOkButton = finder.castView(view, R.id.okButton, "field 'mOkButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickYes();
      }
    });
    // The No button only gets a listener and is never stored in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.noButton, "method 'onClickNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickNo();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mOkButton = null;
  }
}
