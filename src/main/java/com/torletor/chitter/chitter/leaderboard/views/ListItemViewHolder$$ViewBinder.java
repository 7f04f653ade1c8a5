/*
 * Finds the views of one leaderboard list row by resource id in the source and assigns them to the
 * fields of a ListItemViewHolder. unbind clears all six fields back to null. A layout without one
 * of these ids fails during bind, and the error names the field.
 */
package com.torletor.chitter.chitter.leaderboard.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;

public class ListItemViewHolder$$ViewBinder<T extends ListItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mWrapper and mOuterWrapper are plain View fields, so they are assigned without a castView
    // check.
    view = finder.findRequiredView(source, R.id.leaderboard_item_wrapper, "field 'mWrapper'");
    target.mWrapper = view;
    view = finder.findRequiredView(source, R.id.leaderboard_item_rank, "field 'mRank'");
    target.mRank = finder.castView(view, R.id.leaderboard_item_rank, "field 'mRank'");
    view = finder.findRequiredView(source, R.id.leaderboard_item_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.leaderboard_item_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.leaderboard_item_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.leaderboard_item_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.leaderboard_item_subtext, "field 'mSubtext'");
    target.mSubtext = finder.castView(view, R.id.leaderboard_item_subtext, "field 'mSubtext'");
    view = finder.findRequiredView(source, R.id.leaderboard_outer_item_wrapper, "field 'mOuterWrapper'");
    target.mOuterWrapper = view;
  }

  @Override
  public void unbind(T target) {
    target.mWrapper = null;
    target.mRank = null;
    target.mImage = null;
    target.mName = null;
    target.mSubtext = null;
    target.mOuterWrapper = null;
  }
}
