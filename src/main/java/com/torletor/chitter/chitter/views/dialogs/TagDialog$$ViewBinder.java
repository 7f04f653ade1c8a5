/*
 * Connects the tag dialog's title, text, shell and two buttons to its layout by ID, failing with
 * the quoted field name when a view is missing; unbind clears the same five fields.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class TagDialog$$ViewBinder<T extends TagDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.dialog_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mView'");
    // The shell field is declared as a plain View, so it is assigned directly without a cast.
    target.mView = view;
    view = finder.findRequiredView(source, R.id.okButton, "field 'mOk'");
    target.mOk = finder.castView(view, R.id.okButton, "field 'mOk'");
    view = finder.findRequiredView(source, R.id.noButton, "field 'mNo'");
    target.mNo = finder.castView(view, R.id.noButton, "field 'mNo'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mText = null;
    target.mView = null;
    target.mOk = null;
    target.mNo = null;
  }
}
