/*
 * Wires EmailEnterActivity's views to its fields and click handlers through ButterKnife's Finder.
 * bind looks up the email field, submit button and loading image as required views and attaches
 * debounced click listeners that call SubmitToServer and launchReferralActivity; unbind clears the
 * three fields.
 */
package com.torletor.chitter.chitter.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class EmailEnterActivity$$ViewBinder<T extends EmailEnterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailText'");
    target.mEmailText = finder.castView(view, R.id.email_edit_text, "field 'mEmailText'");
    // The description names both the field and the click method, so a lookup failure reports both
    // uses of the view.
    view = finder.findRequiredView(source, R.id.submit_email, "field 'mSubmitButton' and method 'SubmitToServer'");
    target.mSubmitButton = finder.castView(view, R.id.submit_email, "field 'mSubmitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SubmitToServer();
      }
    });
    view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
    target.mLoadingImage = finder.castView(view, R.id.loading_image, "field 'mLoadingImage'");
    // The notAStudent view is optional, so a layout without it binds without error and gets no
    // referral handler.
    view = finder.findOptionalView(source, R.id.notAStudent, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.launchReferralActivity();
        }
      });
    }
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mEmailText = null;
    target.mSubmitButton = null;
    target.mLoadingImage = null;
  }
}
