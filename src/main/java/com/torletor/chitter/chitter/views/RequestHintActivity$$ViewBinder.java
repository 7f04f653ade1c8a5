/*
 * Binds the hint screen's views to the fields of RequestHintActivity and wires two of them to
 * click handlers, after the parent binder has bound the inherited close-button views. Each lookup
 * calls findRequiredView, which fails with the quoted description if the id is missing from the
 * inflated layout, and then castView converts the result to the field's declared type. unbind runs
 * the parent's unbind and then sets every field bound here back to null.
 */
package com.torletor.chitter.chitter.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

// Generated code from Butter Knife. Do not modify!
public class RequestHintActivity$$ViewBinder<T extends RequestHintActivity> extends com.torletor.chitter.chitter.views.CloseButtonActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so inherited views such as the toolbar are bound before this
    // screen's own views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.hint_header, "field 'mHintHeader'");
    target.mHintHeader = finder.castView(view, R.id.hint_header, "field 'mHintHeader'");
    view = finder.findRequiredView(source, R.id.hint_picture, "field 'mHintPicture'");
    target.mHintPicture = finder.castView(view, R.id.hint_picture, "field 'mHintPicture'");
    view = finder.findRequiredView(source, R.id.hintee_name, "field 'mHinteeName'");
    target.mHinteeName = finder.castView(view, R.id.hintee_name, "field 'mHinteeName'");
    view = finder.findRequiredView(source, R.id.hint_path_holder, "field 'mHintPathHolder'");
    target.mHintPathHolder = finder.castView(view, R.id.hint_path_holder, "field 'mHintPathHolder'");
    view = finder.findRequiredView(source, R.id.hint_text, "field 'mHintText'");
    target.mHintText = finder.castView(view, R.id.hint_text, "field 'mHintText'");
    // This one lookup serves both a field and a click method, so its description names both in any
    // failure message.
    view = finder.findRequiredView(source, R.id.hintee_picture_view, "field 'mHinteePicture' and method 'viewHinteeProfile'");
    target.mHinteePicture = finder.castView(view, R.id.hintee_picture_view, "field 'mHinteePicture'");
    // Butter Knife's debouncing listener drops a repeat tap that arrives before the first has been
    // handled, so viewHinteeProfile is not started twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.viewHinteeProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.hint_picture_question_mark, "field 'mQuestionMarkView'");
    target.mQuestionMarkView = finder.castView(view, R.id.hint_picture_question_mark, "field 'mQuestionMarkView'");
    view = finder.findRequiredView(source, R.id.waiting_for_new_hint, "field 'mWaitingForNewHint'");
    target.mWaitingForNewHint = finder.castView(view, R.id.waiting_for_new_hint, "field 'mWaitingForNewHint'");
    view = finder.findRequiredView(source, R.id.hintText, "field 'mHintInput'");
    target.mHintInput = finder.castView(view, R.id.hintText, "field 'mHintInput'");
    view = finder.findRequiredView(source, R.id.provide_hint_button, "field 'mProvideHintButtonView' and method 'clickRequestHintButton'");
    // The field is declared as a plain View, so no castView step is needed.
    target.mProvideHintButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickRequestHintButton();
      }
    });
    view = finder.findRequiredView(source, R.id.hint_request_sent, "field 'mHintRequestSent'");
    target.mHintRequestSent = finder.castView(view, R.id.hint_request_sent, "field 'mHintRequestSent'");
    view = finder.findRequiredView(source, R.id.hint_button_text, "field 'mHintButtonText'");
    target.mHintButtonText = finder.castView(view, R.id.hint_button_text, "field 'mHintButtonText'");
    view = finder.findRequiredView(source, R.id.hint_button_background, "field 'mHintButtonBackground'");
    target.mHintButtonBackground = finder.castView(view, R.id.hint_button_background, "field 'mHintButtonBackground'");
    view = finder.findRequiredView(source, R.id.hint_button_checkmark, "field 'mHintButtonCheckMark'");
    // Declared as a plain View as well, so it is assigned without a cast.
    target.mHintButtonCheckMark = view;
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay attached to
    // their views.
    super.unbind(target);

    target.mHintHeader = null;
    target.mHintPicture = null;
    target.mHinteeName = null;
    target.mHintPathHolder = null;
    target.mHintText = null;
    target.mHinteePicture = null;
    target.mQuestionMarkView = null;
    target.mWaitingForNewHint = null;
    target.mHintInput = null;
    target.mProvideHintButtonView = null;
    target.mHintRequestSent = null;
    target.mHintButtonText = null;
    target.mHintButtonBackground = null;
    target.mHintButtonCheckMark = null;
  }
}
