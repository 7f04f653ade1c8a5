/*
 * Extends the ListFragment binder for a MyLikesFragment. After the parent's four fields are bound,
 * it binds the required search text field and search wrapper. On unbind it clears the parent's
 * fields and then nulls these two; the wrapper is kept as a plain View without a cast.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class MyLikesFragment$$ViewBinder<T extends MyLikesFragment> extends ListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.matchesSearch, "field 'mSearchText'");
    target.mSearchText = finder.castView(view, R.id.matchesSearch, "field 'mSearchText'");
    view = finder.findRequiredView(source, R.id.searchwrapper, "field 'mSearchWrapper'");
    target.mSearchWrapper = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSearchText = null;
    target.mSearchWrapper = null;
  }
}
