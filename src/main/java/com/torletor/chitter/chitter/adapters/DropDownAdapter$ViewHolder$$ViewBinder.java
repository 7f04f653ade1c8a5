/*
 * Fills the three view fields of a dropdown row holder from its row layout. bind finds each
 * required id in the source, which fails if a view is absent, and casts the text and icon views.
 * unbind clears the same fields so the holder no longer refers to any views.
 */
package com.torletor.chitter.chitter.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class DropDownAdapter$ViewHolder$$ViewBinder<T extends DropDownAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dropdown_row, "field 'mRow'");
    target.mRow = view;
    view = finder.findRequiredView(source, R.id.dropdown_text, "field 'mText'");
    // The cast matches the field types, a TextView for the text and an ImageView for the icon.
    target.mText = finder.castView(view, R.id.dropdown_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.dropdown_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.dropdown_icon, "field 'mIcon'");
  }

  @Override public void unbind(T target) {
    target.mRow = null;
    target.mText = null;
    target.mIcon = null;
  }
}
