/*
 * Binds the post-list fragment's views and click handlers after the parent binder has bound its
 * own, and clears the same fields on unbind. Lookups for optional views may return null, so the
 * tutorial fields can stay null and the fab listeners are only attached when their views exist.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class BasePostListFragment$$ViewBinder<T extends BasePostListFragment> extends ListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.header_tutorial_wrapper, null);
    target.mTutorial = view;
    view = finder.findOptionalView(source, R.id.got_it_text, null);
    target.mTutorialDismiss = finder.castView(view, R.id.got_it_text, "field 'mTutorialDismiss'");
    // post_container is the only required lookup here, so binding fails if the layout lacks it.
    view = finder.findRequiredView(source, R.id.post_container, "field 'mOuterView'");
    target.mOuterView = view;
    view = finder.findOptionalView(source, R.id.fab, null);
    if (view != null) {
      // ButterKnife's debouncing listener drops a second click that arrives in the same burst, so
      // one tap starts a single create-post flow.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.fabClick(p0);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          // The boolean from changeBackground decides whether the long press is consumed.
          return target.changeBackground();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.scrollUpFab, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.scrollToTop(p0);
        }
      });
    }
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTutorial = null;
    target.mTutorialDismiss = null;
    target.mOuterView = null;
  }
}
