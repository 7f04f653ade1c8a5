/*
 * Finds the picture, name and wrapper views of one upper-list leaderboard item by resource id and
 * assigns them to an UpperItemViewHolder. unbind resets these three fields to null.
 */
package com.torletor.chitter.chitter.leaderboard.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;

public class UpperItemViewHolder$$ViewBinder<T extends UpperItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leaderboard_upper_item_image, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.leaderboard_upper_item_image, "field 'mPicture'");
    view = finder.findRequiredView(source, R.id.leaderboard_upper_item_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.leaderboard_upper_item_name, "field 'mName'");
    // mWrapper is a plain View, so no castView check is made.
    view = finder.findRequiredView(source, R.id.leaderboard_upper_item, "field 'mWrapper'");
    target.mWrapper = view;
  }

  @Override
  public void unbind(T target) {
    target.mPicture = null;
    target.mName = null;
    target.mWrapper = null;
  }
}
