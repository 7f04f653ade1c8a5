/*
 * Connects GotItDialog to the dialog_rules layout. An optional title view goes into mTitle, OK is
 * wired to onClickYes and the full-rules link to gotToRulesActivity, both through debouncing
 * listeners. unbind clears mTitle.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class GotItDialog$$ViewBinder<T extends GotItDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of failing when the layout has no dialog_title, which
    // matches the field's @Nullable, so mTitle may be null after binding.
    view = finder.findOptionalView(source, R.id.dialog_title, null);
    target.mTitle = finder.castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.okButton, "method 'onClickYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickYes();
      }
    });
    view = finder.findRequiredView(source, R.id.rules_dialog_full_rules_link, "method 'gotToRulesActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotToRulesActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
  }
}
