/*
 * Binds the contact list view of InviteFriendsActivity after the CloseButtonActivity binder has
 * bound the inherited views, and clears it again on unbind.
 */
package com.torletor.chitter.chitter.views;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

/**
 * Binder for invite friends activity.
 * @param <T> - the bound activity type.
 */
public class InviteFriendsActivity$$ViewBinder<T extends InviteFriendsActivity> extends CloseButtonActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.contact_list, "field 'mContactListView'");
    target.mContactListView = finder.castView(view, R.id.contact_list, "field 'mContactListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clears only the field this binder set; the parent binder clears its own.
    target.mContactListView = null;
  }
}
