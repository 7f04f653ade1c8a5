/*
 * Looks up each part of the leaderboard header layout by its resource id in the source and stores
 * it in the matching field of a ListHeaderViewHolder. unbind sets all seven fields back to null.
 * bind has to run before the holder's getters return anything, and the holder stops referencing
 * the views once unbind runs.
 */
package com.torletor.chitter.chitter.leaderboard.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class ListHeaderViewHolder$$ViewBinder<T extends ListHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that uses the description string to name the field when
    // the id is absent from the source, so a layout missing any of these ids breaks binding here.
    view = finder.findRequiredView(source, R.id.leaderboard_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.leaderboard_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.leaderboard_header_text, "field 'mHeaderTextView'");
    target.mHeaderTextView = finder.castView(view, R.id.leaderboard_header_text, "field 'mHeaderTextView'");
    // mIcon is declared as a plain View, so the found view is stored as is, with no castView
    // check.
    view = finder.findRequiredView(source, R.id.leaderboard_icon_heart, "field 'mIcon'");
    target.mIcon = view;
    view = finder.findRequiredView(source, R.id.upper_list_header, "field 'mUpperListHeader'");
    target.mUpperListHeader = finder.castView(view, R.id.upper_list_header, "field 'mUpperListHeader'");
    view = finder.findRequiredView(source, R.id.leaderboard_upper_list, "field 'mUpperList'");
    target.mUpperList = finder.castView(view, R.id.leaderboard_upper_list, "field 'mUpperList'");
    view = finder.findRequiredView(source, R.id.leaderboard_upper_list_item_container, "field 'mUpperListItemContainer'");
    target.mUpperListItemContainer = finder.castView(view, R.id.leaderboard_upper_list_item_container, "field 'mUpperListItemContainer'");
    view = finder.findRequiredView(source, R.id.lower_list_header, "field 'mLowerListHeader'");
    target.mLowerListHeader = finder.castView(view, R.id.lower_list_header, "field 'mLowerListHeader'");
  }

  @Override
  public void unbind(T target) {
    target.mHeader = null;
    target.mHeaderTextView = null;
    target.mIcon = null;
    target.mUpperListHeader = null;
    target.mUpperList = null;
    target.mUpperListItemContainer = null;
    target.mLowerListHeader = null;
  }
}
