/*
 * Copies views from a ButterKnife finder source into a ListFragment's fields, and clears them
 * again on unbind. The swipe container and both buttons are looked up as optional, so a layout
 * without them leaves those fields null. The loading image is required, so binding fails if the
 * layout lacks it.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class ListFragment$$ViewBinder<T extends ListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.swipe_container, null);
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findOptionalView(source, R.id.scrollUpFab, null);
    target.mScrollUpFab = finder.castView(view, R.id.scrollUpFab, "field 'mScrollUpFab'");
    view = finder.findOptionalView(source, R.id.fab, null);
    target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
    view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
    target.mLoadingImage = finder.castView(view, R.id.loading_image, "field 'mLoadingImage'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mScrollUpFab = null;
    target.mFab = null;
    target.mLoadingImage = null;
  }
}
