/*
 * Extends the ListFragment binder. After the parent binds its own views, it binds the required
 * post container and the optional tutorial header, and unbind clears these two after the parent's
 * fields.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class ClaimedPostListFragment$$ViewBinder<T extends ClaimedPostListFragment> extends ListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.post_container, "field 'mOuterView'");
    target.mOuterView = view;
    // findOptionalView returns null instead of failing when the layout has no
    // header_tutorial_wrapper, which matches the @Nullable field.
    view = finder.findOptionalView(source, R.id.header_tutorial_wrapper, null);
    target.mTutorial = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mOuterView = null;
    target.mTutorial = null;
  }
}
