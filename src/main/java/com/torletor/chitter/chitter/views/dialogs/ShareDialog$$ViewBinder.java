/*
 * Binds ShareDialog's outer shell view to mView and forwards taps on the text and online buttons
 * to clickText and clickOnline. unbind clears only mView, the single field it sets.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

// Generated code from Butter Knife. Do not modify!
public class ShareDialog$$ViewBinder<T extends com.torletor.chitter.chitter.views.dialogs.ShareDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mView'");
    target.mView = view;
    // The two buttons are not stored in fields: they are looked up only to attach their debounced
    // click handlers.
    view = finder.findRequiredView(source, R.id.textButton, "method 'clickText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickText();
      }
    });
    view = finder.findRequiredView(source, R.id.onlineButton, "method 'clickOnline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickOnline();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mView = null;
  }
}
