/*
 * Binds the two view fields of a TagAdapter row holder: bind finds each required view by id in the
 * source and casts it into the holder field, and unbind sets both fields back to null.
 */
package com.torletor.chitter.chitter.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;

public class TagAdapter$ViewHolder$$ViewBinder<T extends com.torletor.chitter.chitter.adapters.TagAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field being bound, so the finder can report which view was
    // missing.
    view = finder.findRequiredView(source, R.id.dropDownText, "field 'mName'");
    target.mName = finder.castView(view, R.id.dropDownText, "field 'mName'");
    view = finder.findRequiredView(source, R.id.anon_profile_picture, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.anon_profile_picture, "field 'mPicture'");
  }

  /**
   * Clearing both fields lets the holder stop referring to the row's views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mPicture = null;
  }
}
