/*
 * Connects DeleteSnapshotDialog to the dialog_delete views. The title and message text views go
 * into mTitle and mMessage, and OK and No are wired to onClickYes and onClickNo. unbind clears the
 * two text fields.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class DeleteSnapshotDialog$$ViewBinder<T extends DeleteSnapshotDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.dialog_text, "field 'mMessage'");
    // A layout that lacks okButton or noButton makes findRequiredView fail at bind time. The
    // debouncing listener drops repeated taps until the main thread re-enables it.
    view = finder.findRequiredView(source, R.id.okButton, "method 'onClickYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickYes();
      }
    });
    view = finder.findRequiredView(source, R.id.noButton, "method 'onClickNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickNo();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mMessage = null;
  }
}
