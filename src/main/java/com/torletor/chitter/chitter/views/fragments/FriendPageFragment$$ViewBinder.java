/*
 * Copies the eight friend cells of FriendPageFragment from a layout, each by its own id and uncast
 * since the fields are plain View, and unbind sets all eight back to null. Each lookup is
 * required, so a layout missing any of friend1 through friend8 cannot be bound. This lets
 * onCreateView fill every cell without null checks.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class FriendPageFragment$$ViewBinder<T extends FriendPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend1, "field 'mFriend1'");
    target.mFriend1 = view;
    view = finder.findRequiredView(source, R.id.friend2, "field 'mFriend2'");
    target.mFriend2 = view;
    view = finder.findRequiredView(source, R.id.friend3, "field 'mFriend3'");
    target.mFriend3 = view;
    view = finder.findRequiredView(source, R.id.friend4, "field 'mFriend4'");
    target.mFriend4 = view;
    view = finder.findRequiredView(source, R.id.friend5, "field 'mFriend5'");
    target.mFriend5 = view;
    view = finder.findRequiredView(source, R.id.friend6, "field 'mFriend6'");
    target.mFriend6 = view;
    view = finder.findRequiredView(source, R.id.friend7, "field 'mFriend7'");
    target.mFriend7 = view;
    view = finder.findRequiredView(source, R.id.friend8, "field 'mFriend8'");
    target.mFriend8 = view;
  }

  /**
   * Clears every cell reference so the fragment keeps none of the views from a released layout.
   */
  @Override public void unbind(T target) {
    target.mFriend1 = null;
    target.mFriend2 = null;
    target.mFriend3 = null;
    target.mFriend4 = null;
    target.mFriend5 = null;
    target.mFriend6 = null;
    target.mFriend7 = null;
    target.mFriend8 = null;
  }
}
