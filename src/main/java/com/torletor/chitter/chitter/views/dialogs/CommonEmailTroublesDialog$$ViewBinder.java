/*
 * Connects a CommonEmailTroublesDialog to its layout by storing the contact link, title and shell
 * views in its fields. No click listeners are set here, since the dialog attaches them itself in
 * onCreate.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class CommonEmailTroublesDialog$$ViewBinder<T extends CommonEmailTroublesDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_contact_us, "field 'mContactUs'");
    target.mContactUs = finder.castView(view, R.id.email_contact_us, "field 'mContactUs'");
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mView'");
    target.mView = view;
  }

  /**
   * Drops the three view references held by the dialog.
   */
  @Override public void unbind(T target) {
    target.mContactUs = null;
    target.mTitle = null;
    target.mView = null;
  }
}
