/*
 * Binds UnlockHighSchoolActivity's domain label and wires the invite button to inviteFriends and
 * the contact link to startContactUsIntent. Unbind clears only the label field.
 */
package com.torletor.chitter.chitter.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class UnlockHighSchoolActivity$$ViewBinder<T extends UnlockHighSchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses the required form, so a layout missing user_domain, invite_friends_button
    // or contact_us fails at bind time rather than at the first click.
    view = finder.findRequiredView(source, R.id.user_domain, "field 'mUserDomain'");
    target.mUserDomain = finder.castView(view, R.id.user_domain, "field 'mUserDomain'");
    view = finder.findRequiredView(source, R.id.invite_friends_button, "method 'inviteFriends'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inviteFriends();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us, "method 'startContactUsIntent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startContactUsIntent();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mUserDomain = null;
  }
}
