/*
 * Fills FriendTagDialog's title, text and shell fields from the layout by id, and fails if any id
 * is missing. No click listeners are set here, and unbind resets all three fields to null.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.torletor.chitter.chitter.R;

public class FriendTagDialog$$ViewBinder<T extends FriendTagDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.dialog_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mView'");
    // The shell needs no cast, because it is only used as a click target.
    target.mView = view;
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mText = null;
    target.mView = null;
  }
}
