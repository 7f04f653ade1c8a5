/*
 * Connects a CameraChooseDialog to its layout. The outer shell view is stored in mDialogShell, and
 * the gallery and camera buttons get listeners that call onClickGallery and onClickCamera.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class CameraChooseDialog$$ViewBinder<T extends CameraChooseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mDialogShell'");
    target.mDialogShell = finder.castView(view, R.id.dialog_shell, "field 'mDialogShell'");
    // The two buttons are looked up only to attach listeners, so unbind has no field for them; the
    // debouncing listener ignores rapid repeated taps.
    view = finder.findRequiredView(source, R.id.galleryButton, "method 'onClickGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGallery();
      }
    });
    view = finder.findRequiredView(source, R.id.cameraButton, "method 'onClickCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCamera();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mDialogShell = null;
  }
}
