/*
 * Binds FriendsActivity's friend list into mFriendList and sends debounced clicks on the fab view
 * to redirectToMain. It implements ViewBinder directly, with no parent binder, and unbind clears
 * only the list field because the fab has no field.
 */
package com.torletor.chitter.chitter.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class FriendsActivity$$ViewBinder<T extends com.torletor.chitter.chitter.views.FriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friendList, "field 'mFriendList'");
    target.mFriendList = finder.castView(view, R.id.friendList, "field 'mFriendList'");
    view = finder.findRequiredView(source, R.id.fab, "method 'redirectToMain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.redirectToMain();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mFriendList = null;
  }
}
