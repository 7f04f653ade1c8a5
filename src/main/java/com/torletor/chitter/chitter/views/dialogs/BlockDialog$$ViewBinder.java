/*
 * Connects a BlockDialog to its inflated layout. bind looks up the title, message and OK views and
 * stores them in the dialog's fields, then routes clicks on the OK and No buttons to onClickYes
 * and onClickNo; unbind clears the stored fields.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class BlockDialog$$ViewBinder<T extends BlockDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so the layout
    // must contain every id bound here.
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.dialog_text, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.okButton, "field 'mButton' and method 'onClickYes'");
    target.mButton = finder.castView(view, R.id.okButton, "field 'mButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickYes();
      }
    });
    // The No button sets no field; it is looked up only to attach its listener.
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
    target.mButton = null;
  }
}
