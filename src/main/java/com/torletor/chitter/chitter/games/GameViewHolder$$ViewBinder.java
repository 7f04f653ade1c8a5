/*
 * Binder for GameViewHolder: bind looks up game_title, game_image and game_wrapper in the source
 * and assigns them to the holder's fields. If any view is missing, it fails with the quoted field
 * name. unbind nulls the same three fields so the holder no longer holds the views.
 */
package com.torletor.chitter.chitter.games;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class GameViewHolder$$ViewBinder<T extends GameViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_title, "field 'mName'");
    target.mName = finder.castView(view, R.id.game_title, "field 'mName'");
    view = finder.findRequiredView(source, R.id.game_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.game_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.game_wrapper, "field 'mWrapper'");
    // mWrapper is typed as a plain View, so no cast step is needed here.
    target.mWrapper = view;
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mImage = null;
    target.mWrapper = null;
  }
}
