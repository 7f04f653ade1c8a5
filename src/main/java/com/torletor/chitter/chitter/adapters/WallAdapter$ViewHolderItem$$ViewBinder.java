/*
 * Fills a drawer item row holder from an inflated layout through ButterKnife's Finder. bind finds
 * the row and its text by resource ID, and unbind sets both fields back to null.
 */
package com.torletor.chitter.chitter.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class WallAdapter$ViewHolderItem$$ViewBinder<T extends WallAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawerRow, "field 'mRow'");
    target.mRow = view;
    view = finder.findRequiredView(source, R.id.drawerText, "field 'mText'");
    // The cast follows the field's declared type, a TextView in the holder.
    target.mText = finder.castView(view, R.id.drawerText, "field 'mText'");
  }

  @Override
  public void unbind(T target) {
    target.mRow = null;
    target.mText = null;
  }
}
