/*
 * Binds RemoveMatchDialog's title, text and check box into its fields, and routes the OK and No
 * buttons to onClickYes and onClickNo. unbind clears the three fields but leaves the button
 * listeners in place.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class RemoveMatchDialog$$ViewBinder<T extends RemoveMatchDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'mText'");
    target.mText = finder.<TextView>castView(view, R.id.dialog_text, "field 'mText'");
    // The view with id checkBlock is stored as mCheckReport; onClickYes reads it to decide whether
    // to open a report dialog.
    view = finder.findRequiredView(source, R.id.checkBlock, "field 'mCheckReport'");
    target.mCheckReport = finder.<CheckBox>castView(view, R.id.checkBlock, "field 'mCheckReport'");
    // The OK button only gets a listener and no field, so its description names just the method.
    view = finder.findRequiredView(source, R.id.okButton, "method 'onClickYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickYes();
      }
    });
    view = finder.findRequiredView(source, R.id.noButton, "method 'onClickNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickNo();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mText = null;
    target.mCheckReport = null;
  }
}
