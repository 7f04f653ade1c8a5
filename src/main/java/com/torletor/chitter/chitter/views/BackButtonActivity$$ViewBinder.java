/*
 * Binds the toolbar view of a BackButtonActivity to its mToolbar field for ButterKnife, and clears
 * it on unbind.
 */
package com.torletor.chitter.chitter.views;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class BackButtonActivity$$ViewBinder<T extends com.torletor.chitter.chitter.views.BackButtonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the layout has no tool_bar view.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
