/*
 * Fills EnteredNameHintDialog's five view fields from the layout by id: the title and text views,
 * the surrounding shell view, and the OK and No buttons. No listeners are attached here, because
 * the dialog sets up its own click handling after binding. unbind clears all five fields.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.torletor.chitter.chitter.R;

public class EnteredNameHintDialog$$ViewBinder<T extends EnteredNameHintDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.dialog_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mView'");
    // The shell is stored as a plain View with no cast, since only its click listener is used.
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
