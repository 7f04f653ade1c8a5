/*
 * Connects MainActivity's view fields to the views in its layout and disconnects them again. bind
 * looks up each layout ID in source through the finder, which fails with the quoted field
 * description when a view is missing. Typed fields go through castView, while fields of plain View
 * type take the found view as is. unbind sets the same thirteen fields back to null.
 */
package com.torletor.chitter.chitter.views;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so each of the thirteen IDs must exist in the layout, or binding
   * fails at the first one that is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tab_layout, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.action_bar_school_text, "field 'mSchoolText'");
    target.mSchoolText = view;
    view = finder.findRequiredView(source, R.id.setAreaName, "field 'mAreaName'");
    target.mAreaName = finder.castView(view, R.id.setAreaName, "field 'mAreaName'");
    view = finder.findRequiredView(source, R.id.hiddenViewAnchor, "field 'mHiddenAnchor'");
    target.mHiddenAnchor = view;
    view = finder.findRequiredView(source, R.id.right_drawer, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, R.id.right_drawer, "field 'mDrawer'");
    view = finder.findRequiredView(source, R.id.wall_list, "field 'mWallList'");
    target.mWallList = finder.castView(view, R.id.wall_list, "field 'mWallList'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.reloadList, "field 'mReloadList'");
    target.mReloadList = view;
    view = finder.findRequiredView(source, R.id.innerReloadList, "field 'mInnerReloadList'");
    target.mInnerReloadList = view;
    view = finder.findRequiredView(source, R.id.action_bar_settings, "field 'mActionBarSettings'");
    target.mActionBarSettings = view;
    view = finder.findRequiredView(source, R.id.hiddenSettingsViewAnchor, "field 'mAnchorSettings'");
    target.mAnchorSettings = view;
  }

  /**
   * Clearing the fields drops the activity's references to its views; they stay null afterwards
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTabs = null;
    target.mPager = null;
    target.mToolbar = null;
    target.mSchoolText = null;
    target.mAreaName = null;
    target.mHiddenAnchor = null;
    target.mDrawer = null;
    target.mWallList = null;
    target.mDrawerLayout = null;
    target.mReloadList = null;
    target.mInnerReloadList = null;
    target.mActionBarSettings = null;
    target.mAnchorSettings = null;
  }
}
