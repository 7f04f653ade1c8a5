/*
 * Binder for CloseButtonActivity, whose own mToolbar field hides the one in BackButtonActivity.
 * The parent binder sets the hidden field, this one sets the visible field, and both point to the
 * same tool_bar view until unbind nulls them.
 */
package com.torletor.chitter.chitter.views;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class CloseButtonActivity$$ViewBinder<T extends com.torletor.chitter.chitter.views.CloseButtonActivity> extends com.torletor.chitter.chitter.views.BackButtonActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mToolbar = null;
  }
}
