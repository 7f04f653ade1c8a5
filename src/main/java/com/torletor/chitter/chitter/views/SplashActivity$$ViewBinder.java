/*
 * Binds SplashActivity's root layout and school-name label by id from the source, and clears both
 * fields on unbind.
 */
package com.torletor.chitter.chitter.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the layout, so a
    // renamed id shows up at bind time.
    view = finder.findRequiredView(source, R.id.main, "field 'mMain'");
    target.mMain = finder.castView(view, R.id.main, "field 'mMain'");
    view = finder.findRequiredView(source, R.id.splash_school_name, "field 'mSchoolName'");
    target.mSchoolName = finder.castView(view, R.id.splash_school_name, "field 'mSchoolName'");
  }

  @Override public void unbind(T target) {
    target.mMain = null;
    target.mSchoolName = null;
  }
}
