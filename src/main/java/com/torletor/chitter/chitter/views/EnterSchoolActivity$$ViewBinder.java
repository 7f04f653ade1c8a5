/*
 * Binds the school-selection screen's views and click handlers onto an EnterSchoolActivity, after
 * the parent binder has bound its own fields. bind looks up each required view by resource id and
 * casts it into the matching field. For the submit, no-school and image-upload views it also
 * attaches a debouncing listener that calls the activity's handler method. unbind calls the parent
 * first and then nulls every field that bind set, so the activity keeps no view references once it
 * is unbound.
 */
package com.torletor.chitter.chitter.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class EnterSchoolActivity$$ViewBinder<T extends com.torletor.chitter.chitter.views.EnterSchoolActivity> extends com.torletor.chitter.chitter.views.CloseButtonActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so inherited fields are bound before this subclass's fields
    // and can be relied on by the activity.
    super.bind(finder, target, source);

    View view;
    // The quoted description names the field in the error raised when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
    target.mLoadingImage = finder.castView(view, R.id.loading_image, "field 'mLoadingImage'");
    view = finder.findRequiredView(source, R.id.school_spinner, "field 'mSpinnerLayout'");
    target.mSpinnerLayout = finder.castView(view, R.id.school_spinner, "field 'mSpinnerLayout'");
    view = finder.findRequiredView(source, R.id.upload_id, "field 'mUploadSection'");
    target.mUploadSection = finder.castView(view, R.id.upload_id, "field 'mUploadSection'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.submit_school, "field 'mSubmit' and method 'onSubmitSchool'");
    target.mSubmit = finder.castView(view, R.id.submit_school, "field 'mSubmit'");
    // The same view is both the mSubmit field and the click target; the debouncing listener drops
    // rapid repeat clicks before they reach onSubmitSchool.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSubmitSchool();
      }
    });
    view = finder.findRequiredView(source, R.id.id_result, "field 'mIDResult'");
    target.mIDResult = finder.castView(view, R.id.id_result, "field 'mIDResult'");
    view = finder.findRequiredView(source, R.id.error_x, "field 'mErrorMark'");
    target.mErrorMark = finder.castView(view, R.id.error_x, "field 'mErrorMark'");
    view = finder.findRequiredView(source, R.id.noSchool, "field 'mNoSchool' and method 'startContactUsIntent'");
    target.mNoSchool = finder.castView(view, R.id.noSchool, "field 'mNoSchool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.startContactUsIntent();
      }
    });
    // image_upload is bound only for its click and has no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.image_upload, "method 'onClickCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickCamera();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // These eight nulls match the eight fields assigned in bind; a new field added there needs its
    // own line here.
    target.mLoadingImage = null;
    target.mSpinnerLayout = null;
    target.mUploadSection = null;
    target.mContent = null;
    target.mSubmit = null;
    target.mIDResult = null;
    target.mErrorMark = null;
    target.mNoSchool = null;
  }
}
