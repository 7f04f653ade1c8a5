/*
 * Copies the loading image and the friend list from a layout source onto BlockedUsersFragment's
 * fields, casting each to its declared type, and sets both fields back to null on unbind.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class BlockedUsersFragment$$ViewBinder<T extends BlockedUsersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so a layout
    // without loading_image or friendList cannot be bound.
    view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
    target.mLoadingImage = finder.castView(view, R.id.loading_image, "field 'mLoadingImage'");
    view = finder.findRequiredView(source, R.id.friendList, "field 'mFriendList'");
    target.mFriendList = finder.castView(view, R.id.friendList, "field 'mFriendList'");
  }

  @Override public void unbind(T target) {
    target.mLoadingImage = null;
    target.mFriendList = null;
  }
}
