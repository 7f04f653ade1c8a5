/*
 * Connects DeleteNotificationDialog to its layout. The title view is found by id and stored in
 * mTitle, and the OK and No buttons call onClickYes and onClickNo through debouncing listeners.
 * unbind clears only mTitle, the one field this binder sets.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class DeleteNotificationDialog$$ViewBinder<T extends DeleteNotificationDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dialog_title, "field 'mTitle'");
    // Only a listener is attached here. The button is not kept in a field, so unbind has nothing
    // else to clear.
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
  }
}
