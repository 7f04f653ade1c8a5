/*
 * Binds SettingsAdapter.ViewHolder's row and text fields by view ID from the given source, and
 * findRequiredView fails with the field's description when an ID is absent.
 */
package com.torletor.chitter.chitter.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class SettingsAdapter$ViewHolder$$ViewBinder<T extends com.torletor.chitter.chitter.adapters.SettingsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dropdown_row, "field 'mRow'");
        target.mRow = view;
        view = finder.findRequiredView(source, R.id.text1, "field 'mText'");
        target.mText = finder.<TextView>castView(view, R.id.text1, "field 'mText'");
    }

    /**
     * Clears both fields so the holder no longer holds the views.
     */
    @Override public void unbind(T target) {
        target.mRow = null;
        target.mText = null;
    }
}
