/*
 * Binds a PostPagerActivity's view pager and tutorial views by resource id, after the parent
 * binder has handled its own fields. Unbind clears both references, again after the parent's
 * unbind.
 */
package com.torletor.chitter.chitter.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class PostPagerActivity$$ViewBinder<T extends PostPagerActivity> extends BackButtonActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so inherited views are set before this class's fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.activity_post_pager_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.activity_post_pager_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tutorial, "field 'mTutorial'");
    target.mTutorial = finder.castView(view, R.id.tutorial, "field 'mTutorial'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mViewPager = null;
    target.mTutorial = null;
  }
}
