/*
 * Binds UnlockActivity's email label and wires two buttons: the incorrect-email link calls
 * returnToEmail and the invite button calls inviteFriends. Unbind clears only the label, since the
 * click handlers are not kept in fields.
 */
package com.torletor.chitter.chitter.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class UnlockActivity$$ViewBinder<T extends UnlockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_email, "field 'mUserEmail'");
    target.mUserEmail = finder.castView(view, R.id.user_email, "field 'mUserEmail'");
    view = finder.findRequiredView(source, R.id.incorrectEmail, "method 'returnToEmail'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two email
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.returnToEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.invite_friends_button, "method 'inviteFriends'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inviteFriends();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mUserEmail = null;
  }
}
