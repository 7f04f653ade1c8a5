/*
 * Wires the submission screen's layout into NewSubmissionActivity. bind looks up five required
 * views by ID and stores each one in the matching package-visible field. It gives the picture,
 * cancel and submit views click listeners that call onClickPicture, onCancel and onSubmit on the
 * target. unbind clears the same five fields so the activity no longer holds those views. bind
 * needs the layout already set, since every lookup is required.
 */
package com.torletor.chitter.chitter.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class NewSubmissionActivity$$ViewBinder<T extends NewSubmissionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only feeds the error message when the view is missing or of the wrong
    // type. The single local view variable is reused for each lookup, so each listener goes onto
    // the view found just before it.
    view = finder.findRequiredView(source, R.id.challenge_picture, "field 'mChallengePicture' and method 'onClickPicture'");
    target.mChallengePicture = finder.castView(view, R.id.challenge_picture, "field 'mChallengePicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPicture();
      }
    });
    view = finder.findRequiredView(source, R.id.challenge_annotation, "field 'mChallengeAnnotation'");
    target.mChallengeAnnotation = finder.castView(view, R.id.challenge_annotation, "field 'mChallengeAnnotation'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
    view = finder.findRequiredView(source, R.id.challenge_cancel, "field 'mChallengeCancel' and method 'onCancel'");
    target.mChallengeCancel = finder.castView(view, R.id.challenge_cancel, "field 'mChallengeCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.challenge_submit, "field 'mChallengeSubmit' and method 'onSubmit'");
    target.mChallengeSubmit = finder.castView(view, R.id.challenge_submit, "field 'mChallengeSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mChallengePicture = null;
    target.mChallengeAnnotation = null;
    target.mSwipeContainer = null;
    target.mChallengeCancel = null;
    target.mChallengeSubmit = null;
  }
}
