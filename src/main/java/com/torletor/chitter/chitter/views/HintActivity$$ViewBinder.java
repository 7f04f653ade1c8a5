/*
 * Connects the HintActivity layout to the activity's fields and click handlers. bind looks up each
 * view by resource ID in the source, casts it to the field's type and stores it on the target. It
 * then attaches debounced click listeners that call the activity's learn-more and request-hint
 * methods. unbind clears the field assignments again. Both methods first defer to the
 * CloseButtonActivity binder, so the inherited views are handled too.
 */
package com.torletor.chitter.chitter.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;

/**
 * Binder Class for HintActivity.
 * @param <T> - the bound activity type.
 */
public class HintActivity$$ViewBinder<T extends HintActivity> extends CloseButtonActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the parent binder first, so the fields HintActivity inherits from CloseButtonActivity
    // are set before this class adds its own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails instead of returning null when the ID is missing from the layout, and
    // the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.hint_text, "field 'mHintText'");
    target.mHintText = finder.castView(view, R.id.hint_text, "field 'mHintText'");
    view = finder.findRequiredView(source, R.id.hint_picture, "field 'mHintPicture'");
    target.mHintPicture = finder.castView(view, R.id.hint_picture, "field 'mHintPicture'");
    view = finder.findRequiredView(source, R.id.hint_header, "field 'mHintHeader'");
    target.mHintHeader = finder.castView(view, R.id.hint_header, "field 'mHintHeader'");
    view = finder.findRequiredView(source, R.id.hint_button_background, "field 'mHintButtonBackground'");
    target.mHintButtonBackground = finder.castView(view, R.id.hint_button_background, "field 'mHintButtonBackground'");
    view = finder.findRequiredView(source, R.id.hint_path_holder, "field 'mHintPathHolder'");
    target.mHintPathHolder = finder.castView(view, R.id.hint_path_holder, "field 'mHintPathHolder'");
    view = finder.findRequiredView(source, R.id.hint_picture_question_mark, "field 'mQuestionMarkView'");
    target.mQuestionMarkView = finder.castView(view, R.id.hint_picture_question_mark, "field 'mQuestionMarkView'");
    view = finder.findRequiredView(source, R.id.hint_request_sent, "field 'mHintRequestSent'");
    target.mHintRequestSent = finder.castView(view, R.id.hint_request_sent, "field 'mHintRequestSent'");
    view = finder.findRequiredView(source, R.id.hint_button_checkmark, "field 'mHintButtonCheckMark'");
    // Stored without a cast because the field is declared as a plain View.
    target.mHintButtonCheckMark = view;
    view = finder.findRequiredView(source, R.id.hint_button_text, "field 'mHintButtonText'");
    target.mHintButtonText = finder.castView(view, R.id.hint_button_text, "field 'mHintButtonText'");
    view = finder.findRequiredView(source, R.id.learnmore_button, "method 'launchLearnMoreDialog'");
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap calls
    // the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.launchLearnMoreDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.request_hint_button, "method 'clickRequestHintButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRequestHintButton();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared. The click listeners set in bind stay on their views.
    target.mHintText = null;
    target.mHintPicture = null;
    target.mHintHeader = null;
    target.mHintButtonBackground = null;
    target.mHintPathHolder = null;
    target.mQuestionMarkView = null;
    target.mHintRequestSent = null;
    target.mHintButtonCheckMark = null;
    target.mHintButtonText = null;
  }
}
