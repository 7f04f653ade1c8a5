/*
 * Binds the unauthorized-access dialog's two buttons as plain views and routes their clicks,
 * through Butter Knife's debouncing listener, to onClickOk and onClickNo with the tapped view.
 * Missing IDs fail with the quoted description; unbind clears both fields but leaves the listeners
 * in place.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class UnauthroizedDialog$$ViewBinder<T extends UnauthroizedDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.okButton, "field 'mOk' and method 'onClickOk'");
    target.mOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOk(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.noButton, "field 'mNo' and method 'onClickNo'");
    target.mNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickNo(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mOk = null;
    target.mNo = null;
  }
}
