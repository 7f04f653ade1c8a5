/*
 * Attaches the five views of a match row to the matching ViewHolder fields. bind looks up each
 * view by its resource id under the given source and casts it to the field's type. unbind clears
 * the same five fields so the holder stops holding the row's views.
 */
package com.torletor.chitter.chitter.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;

public class MatchAdapter$ViewHolder$$ViewBinder<T extends MatchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so ButterKnife fails with the quoted field description if the layout
    // lacks that id; the cast relies on the view matching the declared field type.
    view = finder.findRequiredView(source, R.id.profile_picture, "field 'mProfilePicture'");
    target.mProfilePicture = finder.castView(view, R.id.profile_picture, "field 'mProfilePicture'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mMatchName'");
    target.mMatchName = finder.castView(view, R.id.user_name, "field 'mMatchName'");
    view = finder.findRequiredView(source, R.id.school_name, "field 'mMatchSchool'");
    target.mMatchSchool = finder.castView(view, R.id.school_name, "field 'mMatchSchool'");
    view = finder.findRequiredView(source, R.id.seen_dot, "field 'mSeenDot'");
    target.mSeenDot = finder.castView(view, R.id.seen_dot, "field 'mSeenDot'");
    view = finder.findRequiredView(source, R.id.match_card_background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.match_card_background, "field 'mBackground'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigned, and nothing else on the holder.
    target.mProfilePicture = null;
    target.mMatchName = null;
    target.mMatchSchool = null;
    target.mSeenDot = null;
    target.mBackground = null;
  }
}
