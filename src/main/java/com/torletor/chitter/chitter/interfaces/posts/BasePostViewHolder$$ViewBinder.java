/*
 * ButterKnife binder that finds the required post_content view in the source, assigns it to the
 * holder's mPostContent, and clears that field again on unbind.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class BasePostViewHolder$$ViewBinder<T extends BasePostViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the layout lacks this
    // id.
    view = finder.findRequiredView(source, R.id.post_content, "field 'mPostContent'");
    target.mPostContent = finder.castView(view, R.id.post_content, "field 'mPostContent'");
  }

  @Override public void unbind(T target) {
    target.mPostContent = null;
  }
}
