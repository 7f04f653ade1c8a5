/*
 * Binds the login screen's views into a LoginActivity and later drops those references. bind looks
 * up each view by resource id in source through the finder and casts it to the type of the
 * matching target field. findRequiredView fails on a missing view, and the quoted description
 * names the affected field in that failure. bind also attaches a click listener to the button
 * container that calls onFacebookButtonClick. unbind nulls the same nine fields that bind filled.
 */
package com.torletor.chitter.chitter.views.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.got_it_text, "field 'mGotItText'");
    target.mGotItText = finder.castView(view, R.id.got_it_text, "field 'mGotItText'");
    view = finder.findRequiredView(source, R.id.dont_worry, "field 'mDontWorryText'");
    target.mDontWorryText = finder.castView(view, R.id.dont_worry, "field 'mDontWorryText'");
    view = finder.findRequiredView(source, R.id.video, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video, "field 'mVideoView'");
    // The description names both the field and the click method, because both depend on this one
    // view.
    view = finder.findRequiredView(source, R.id.facebook_button, "field 'mFacebookButton' and method 'onFacebookButtonClick'");
    target.mFacebookButton = finder.castView(view, R.id.facebook_button, "field 'mFacebookButton'");
    // The listener is attached to the raw view, not the cast field; DebouncingOnClickListener
    // suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFacebookButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.facebook_text, "field 'mFacebookText'");
    target.mFacebookText = finder.castView(view, R.id.facebook_text, "field 'mFacebookText'");
    view = finder.findRequiredView(source, R.id.facebook_icon, "field 'mFacebookIcon'");
    target.mFacebookIcon = finder.castView(view, R.id.facebook_icon, "field 'mFacebookIcon'");
    view = finder.findRequiredView(source, R.id.banned_banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banned_banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.banned_message, "field 'mBannerMessage'");
    target.mBannerMessage = finder.castView(view, R.id.banned_message, "field 'mBannerMessage'");
    view = finder.findRequiredView(source, R.id.login_view_rules, "field 'mBannerViewRules'");
    target.mBannerViewRules = finder.castView(view, R.id.login_view_rules, "field 'mBannerViewRules'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mGotItText = null;
    target.mDontWorryText = null;
    target.mVideoView = null;
    target.mFacebookButton = null;
    target.mFacebookText = null;
    target.mFacebookIcon = null;
    target.mBanner = null;
    target.mBannerMessage = null;
    target.mBannerViewRules = null;
  }
}
