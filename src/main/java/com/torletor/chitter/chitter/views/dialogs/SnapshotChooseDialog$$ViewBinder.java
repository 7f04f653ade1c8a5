/*
 * Connects the snapshot source dialog's fields to its layout and wires the camera and gallery
 * buttons to their handlers. Each view is found by ID, failing with the quoted description if
 * absent, and cast to the field's type. Binding must happen after the layout is set and before
 * onCreate changes clickability, because setting a click listener makes a view clickable again.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class SnapshotChooseDialog$$ViewBinder<T extends SnapshotChooseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mDialogTitle'");
    target.mDialogTitle = finder.castView(view, R.id.dialog_title, "field 'mDialogTitle'");
    view = finder.findRequiredView(source, R.id.snapshot_dialog_camera_icon, "field 'mSnapshotDialogCameraIcon'");
    target.mSnapshotDialogCameraIcon = finder.castView(view, R.id.snapshot_dialog_camera_icon, "field 'mSnapshotDialogCameraIcon'");
    view = finder.findRequiredView(source, R.id.snapshot_dialog_camera_icon_disabled, "field 'mSnapshotDialogCameraIconDisabled'");
    target.mSnapshotDialogCameraIconDisabled = finder.castView(view, R.id.snapshot_dialog_camera_icon_disabled, "field 'mSnapshotDialogCameraIconDisabled'");
    view = finder.findRequiredView(source, R.id.snapshot_dialog_camera_text, "field 'mSnapshotDialogCameraText'");
    target.mSnapshotDialogCameraText = finder.castView(view, R.id.snapshot_dialog_camera_text, "field 'mSnapshotDialogCameraText'");
    // The camera button is both stored in a field and given a listener, so its lookup message
    // names both the field and the handler method.
    view = finder.findRequiredView(source, R.id.cameraButton, "field 'mCameraButton' and method 'onClickCamera'");
    target.mCameraButton = finder.castView(view, R.id.cameraButton, "field 'mCameraButton'");
    // DebouncingOnClickListener ignores a further click that arrives before the main thread has
    // handled the previous one, then calls the dialog's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.snapshot_dialog_gallery_icon, "field 'mSnapshotDialogGalleryIcon'");
    target.mSnapshotDialogGalleryIcon = finder.castView(view, R.id.snapshot_dialog_gallery_icon, "field 'mSnapshotDialogGalleryIcon'");
    view = finder.findRequiredView(source, R.id.snapshot_dialog_gallery_icon_disabled, "field 'mSnapshotDialogGalleryIconDisabled'");
    target.mSnapshotDialogGalleryIconDisabled = finder.castView(view, R.id.snapshot_dialog_gallery_icon_disabled, "field 'mSnapshotDialogGalleryIconDisabled'");
    view = finder.findRequiredView(source, R.id.snapshot_dialog_gallery_text, "field 'mSnapshotDialogGalleryText'");
    target.mSnapshotDialogGalleryText = finder.castView(view, R.id.snapshot_dialog_gallery_text, "field 'mSnapshotDialogGalleryText'");
    view = finder.findRequiredView(source, R.id.galleryButton, "field 'mGalleryButton' and method 'onClickGallery'");
    target.mGalleryButton = finder.castView(view, R.id.galleryButton, "field 'mGalleryButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGallery();
      }
    });
    // The shell is the outer layout; the dialog attaches its own dismiss listener to it after
    // binding.
    view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mDialogShell'");
    target.mDialogShell = finder.castView(view, R.id.dialog_shell, "field 'mDialogShell'");
  }

  /**
   * Clears the ten field references but leaves the click listeners attached to the views.
   */
  @Override public void unbind(T target) {
    target.mDialogTitle = null;
    target.mSnapshotDialogCameraIcon = null;
    target.mSnapshotDialogCameraIconDisabled = null;
    target.mSnapshotDialogCameraText = null;
    target.mCameraButton = null;
    target.mSnapshotDialogGalleryIcon = null;
    target.mSnapshotDialogGalleryIconDisabled = null;
    target.mSnapshotDialogGalleryText = null;
    target.mGalleryButton = null;
    target.mDialogShell = null;
  }
}
