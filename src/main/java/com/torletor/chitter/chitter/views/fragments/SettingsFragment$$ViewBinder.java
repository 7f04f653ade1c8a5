/*
 * Attaches the eight switch views of the settings screen to a SettingsFragment and detaches them
 * again. bind looks up each view by its resource id in the source, casts it to the field's type
 * and stores it in the matching field of the target. unbind sets the same eight fields back to
 * null. bind has to run before the fragment touches its switches, because setToggles reads all of
 * them.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, so a layout
    // lacking any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.push_notifications, "field 'mPushNotifications'");
    target.mPushNotifications = finder.castView(view, R.id.push_notifications, "field 'mPushNotifications'");
    view = finder.findRequiredView(source, R.id.push_notifications_new_comments, "field 'mNewComments'");
    target.mNewComments = finder.castView(view, R.id.push_notifications_new_comments, "field 'mNewComments'");
    view = finder.findRequiredView(source, R.id.push_notifications_others_commented, "field 'mOthersCommented'");
    target.mOthersCommented = finder.castView(view, R.id.push_notifications_others_commented, "field 'mOthersCommented'");
    view = finder.findRequiredView(source, R.id.push_notifications_tag, "field 'mTag'");
    target.mTag = finder.castView(view, R.id.push_notifications_tag, "field 'mTag'");
    view = finder.findRequiredView(source, R.id.push_notifications_likes, "field 'mLikes'");
    target.mLikes = finder.castView(view, R.id.push_notifications_likes, "field 'mLikes'");
    view = finder.findRequiredView(source, R.id.push_notifications_chats, "field 'mChats'");
    target.mChats = finder.castView(view, R.id.push_notifications_chats, "field 'mChats'");
    view = finder.findRequiredView(source, R.id.push_notifications_snapshots, "field 'mSnapshots'");
    target.mSnapshots = finder.castView(view, R.id.push_notifications_snapshots, "field 'mSnapshots'");
    view = finder.findRequiredView(source, R.id.push_notifications_other, "field 'mOther'");
    target.mOther = finder.castView(view, R.id.push_notifications_other, "field 'mOther'");
  }

  /**
   * Clears every field that bind set, so the target no longer references these views.
   */
  @Override public void unbind(T target) {
    target.mPushNotifications = null;
    target.mNewComments = null;
    target.mOthersCommented = null;
    target.mTag = null;
    target.mLikes = null;
    target.mChats = null;
    target.mSnapshots = null;
    target.mOther = null;
  }
}
