/*
 * Connects a PostDetailFragment to its inflated layout. bind looks up each required view by id in
 * source, casts it into the matching field of target, and attaches debounced click listeners that
 * call onClickCamera, onClickGallery, createReply and cancelPicture. unbind sets the same fourteen
 * fields back to null and leaves the listeners on the views. The fragment's onCreateView triggers
 * bind through ButterKnife.bind, and this has to happen before any of these fields is read.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class PostDetailFragment$$ViewBinder<T extends com.torletor.chitter.chitter.views.fragments.PostDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings are used only in the error findRequiredView raises when an id is
   * missing from the inflated layout. A layout without one of these ids therefore fails here at
   * bind time, not later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.replyList, "field 'mReplyList'");
    target.mReplyList = finder.castView(view, R.id.replyList, "field 'mReplyList'");
    view = finder.findRequiredView(source, R.id.imageLayout, "field 'mImageLayout'");
    target.mImageLayout = finder.castView(view, R.id.imageLayout, "field 'mImageLayout'");
    // One lookup feeds both the field and the click listener, so the description names both, and a
    // missing view is reported against both of them.
    view = finder.findRequiredView(source, R.id.camera_icon, "field 'mCameraIcon' and method 'onClickCamera'");
    target.mCameraIcon = finder.castView(view, R.id.camera_icon, "field 'mCameraIcon'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap runs onClickCamera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_icon, "field 'mPhotoIcon' and method 'onClickGallery'");
    target.mPhotoIcon = finder.castView(view, R.id.photo_icon, "field 'mPhotoIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGallery();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_facebook_thumbnail, "field 'mCommentFacebookIcon'");
    target.mCommentFacebookIcon = finder.castView(view, R.id.comment_facebook_thumbnail, "field 'mCommentFacebookIcon'");
    view = finder.findRequiredView(source, R.id.comment_op_thumbnail, "field 'mCommentOPIcon'");
    target.mCommentOPIcon = finder.castView(view, R.id.comment_op_thumbnail, "field 'mCommentOPIcon'");
    view = finder.findRequiredView(source, R.id.imageHolder, "field 'mImageHolder'");
    target.mImageHolder = finder.castView(view, R.id.imageHolder, "field 'mImageHolder'");
    view = finder.findRequiredView(source, R.id.fab, "field 'mCreateReplyButton' and method 'createReply'");
    target.mCreateReplyButton = finder.castView(view, R.id.fab, "field 'mCreateReplyButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.createReply();
      }
    });
    view = finder.findRequiredView(source, R.id.replyEditText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.replyEditText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.replyArea, "field 'mReplyArea'");
    // mReplyArea and mSnapshotCTA are declared as plain View, so the found view is assigned
    // without a cast.
    target.mReplyArea = view;
    view = finder.findRequiredView(source, R.id.snapshot_cta, "field 'mSnapshotCTA'");
    target.mSnapshotCTA = view;
    view = finder.findRequiredView(source, R.id.snapshot_cta_text, "field 'mSnapsotCTATextView'");
    target.mSnapsotCTATextView = finder.castView(view, R.id.snapshot_cta_text, "field 'mSnapsotCTATextView'");
    view = finder.findRequiredView(source, R.id.snapshot_cta_image, "field 'mSnapsotCTAImageView'");
    target.mSnapsotCTAImageView = finder.castView(view, R.id.snapshot_cta_image, "field 'mSnapsotCTAImageView'");
    // cancelPicture has a listener but no field, so unbind has nothing to clear for this id.
    view = finder.findRequiredView(source, R.id.cancelPicture, "method 'cancelPicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelPicture();
      }
    });
  }

  /**
   * Called through ButterKnife.unbind from the fragment's onDestroy. After it runs, every bound
   * field reads as null, while the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mReplyList = null;
    target.mImageLayout = null;
    target.mCameraIcon = null;
    target.mPhotoIcon = null;
    target.mCommentFacebookIcon = null;
    target.mCommentOPIcon = null;
    target.mImageHolder = null;
    target.mCreateReplyButton = null;
    target.mEditText = null;
    target.mReplyArea = null;
    target.mSnapshotCTA = null;
    target.mSnapsotCTATextView = null;
    target.mSnapsotCTAImageView = null;
  }
}
