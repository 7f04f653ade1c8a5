/*
 * Connects DeleteDialog to its layout views. bind finds the title and message text views by id and
 * stores them in mTitle and mMessage, then wires the OK and No buttons to onClickYes and
 * onClickNo. unbind clears the two view fields.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class DeleteDialog$$ViewBinder<T extends DeleteDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent from the layout,
    // so a layout without it cannot bind silently.
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.dialog_text, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.okButton, "method 'onClickYes'");
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap on OK does not run the delete twice.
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
