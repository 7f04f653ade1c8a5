/*
 * Binds the views of a contact row to the fields of ContactAdapter.ViewHolder, and clears them
 * again in unbind. The name, number and wrapper views are required, so binding fails when the
 * layout lacks them. The acorn button, invite label, thumbnail and letter tile are optional and
 * stay null when absent, which is why ContactAdapter checks mAcorn and mInvite for null before
 * using them.
 */
package com.torletor.chitter.chitter.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;

public class ContactAdapter$ViewHolder$$ViewBinder<T extends ContactAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contactName, "field 'mText'");
    target.mText = finder.castView(view, R.id.contactName, "field 'mText'");
    view = finder.findRequiredView(source, R.id.contactNumber, "field 'mContactNumber'");
    target.mContactNumber = finder.castView(view, R.id.contactNumber, "field 'mContactNumber'");
    // An optional lookup that finds nothing passes null to castView, leaving the field null.
    view = finder.findOptionalView(source, R.id.acornButtonContact, null);
    target.mAcorn = finder.castView(view, R.id.acornButtonContact, "field 'mAcorn'");
    view = finder.findOptionalView(source, R.id.invite_contact, null);
    target.mInvite = finder.castView(view, R.id.invite_contact, "field 'mInvite'");
    view = finder.findOptionalView(source, R.id.contact_thumbnail, null);
    target.mThumbnail = finder.castView(view, R.id.contact_thumbnail, "field 'mThumbnail'");
    view = finder.findOptionalView(source, R.id.contact_no_thumbnail, null);
    target.mNoThumbnail = finder.castView(view, R.id.contact_no_thumbnail, "field 'mNoThumbnail'");
    view = finder.findRequiredView(source, R.id.contactWrapper, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.contactWrapper, "field 'mLayout'");
  }

  /**
   * Nulls every bound field, so the holder keeps no references to the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mText = null;
    target.mContactNumber = null;
    target.mAcorn = null;
    target.mInvite = null;
    target.mThumbnail = null;
    target.mNoThumbnail = null;
    target.mLayout = null;
  }
}
