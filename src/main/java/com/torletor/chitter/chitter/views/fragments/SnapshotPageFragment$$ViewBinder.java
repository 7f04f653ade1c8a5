/*
 * Copies the nine views that SnapshotPageFragment binds with @Bind out of an inflated layout into
 * its fields, and clears them again. bind looks up each id through the Finder, which reports the
 * quoted field description if a required view is absent, then casts the view to the field's
 * declared type. unbind nulls the same nine fields. The fragment's ButterKnife.bind and
 * ButterKnife.unbind calls drive these two methods.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class SnapshotPageFragment$$ViewBinder<T extends SnapshotPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.challenge_annotation, "field 'mAnnotation'");
    target.mAnnotation = finder.castView(view, R.id.challenge_annotation, "field 'mAnnotation'");
    view = finder.findRequiredView(source, R.id.challenge_camera, "field 'mCamera'");
    target.mCamera = finder.castView(view, R.id.challenge_camera, "field 'mCamera'");
    view = finder.findRequiredView(source, R.id.challenge_cta, "field 'mCallToAction'");
    target.mCallToAction = finder.castView(view, R.id.challenge_cta, "field 'mCallToAction'");
    view = finder.findRequiredView(source, R.id.challenge_cta_description, "field 'mCTADescription'");
    target.mCTADescription = finder.castView(view, R.id.challenge_cta_description, "field 'mCTADescription'");
    view = finder.findRequiredView(source, R.id.challenge_picture, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.challenge_picture, "field 'mPicture'");
    view = finder.findRequiredView(source, R.id.challenge_card, "field 'mCard'");
    target.mCard = finder.castView(view, R.id.challenge_card, "field 'mCard'");
    view = finder.findRequiredView(source, R.id.challenge_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.challenge_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.challenge_overflow, "field 'mChallengeOverflow'");
    target.mChallengeOverflow = finder.castView(view, R.id.challenge_overflow, "field 'mChallengeOverflow'");
    view = finder.findRequiredView(source, R.id.hiddenChallengeAnchor, "field 'mAnchor'");
    // mAnchor is declared as a plain View, so the found view is assigned without a cast.
    target.mAnchor = view;
  }

  /**
   * Must clear every field that bind sets, so the fragment keeps no references to views after its
   * layout is torn down.
   */
  @Override public void unbind(T target) {
    target.mAnnotation = null;
    target.mCamera = null;
    target.mCallToAction = null;
    target.mCTADescription = null;
    target.mPicture = null;
    target.mCard = null;
    target.mDescription = null;
    target.mChallengeOverflow = null;
    target.mAnchor = null;
  }
}
