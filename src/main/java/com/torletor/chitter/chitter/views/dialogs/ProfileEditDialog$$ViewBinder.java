/*
 * Connects ProfileEditDialog to its layout. bind looks up each required view in source by id,
 * stores the three text inputs and the shell in the target's fields, and routes the OK and No
 * buttons to onClickOk and onClickNo. unbind clears the stored fields again.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class ProfileEditDialog$$ViewBinder<T extends ProfileEditDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.input_department, "field 'mInputDepartment'");
    target.mInputDepartment = finder.<EditText>castView(view, R.id.input_department, "field 'mInputDepartment'");
    view = finder.findRequiredView(source, R.id.input_snapchat, "field 'mInputSnapchat'");
    target.mInputSnapchat = finder.<EditText>castView(view, R.id.input_snapchat, "field 'mInputSnapchat'");
    view = finder.findRequiredView(source, R.id.input_relationship, "field 'mInputRelationship'");
    target.mInputRelationship = finder.<EditText>castView(view, R.id.input_relationship, "field 'mInputRelationship'");
    view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mShell'");
    target.mShell = view;
    view = finder.findRequiredView(source, R.id.okButton, "method 'onClickOk'");
    // The debouncing listener drops quick repeated taps, so a burst of taps calls onClickOk once
    // rather than sending several server updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickOk();
      }
    });
    view = finder.findRequiredView(source, R.id.noButton, "method 'onClickNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickNo();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the buttons.
   */
  @Override public void unbind(T target) {
    target.mInputDepartment = null;
    target.mInputSnapchat = null;
    target.mInputRelationship = null;
    target.mShell = null;
  }
}
