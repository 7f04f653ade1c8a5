/*
 * Row holder for one game: the constructor binds the three annotated views through ButterKnife,
 * and the getters expose them under the iGameView contract, so presenters can set the text, image
 * and click handling without knowing the layout.
 */
package com.torletor.chitter.chitter.games;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;

public class GameViewHolder extends RecyclerView.ViewHolder implements
        GamePresenters.iGameView {
    /**
     * Fields are package-private so the ButterKnife binder in this package can assign them.
     */
    @Bind(R.id.game_title) TextView mName;
    @Bind(R.id.game_image) SimpleDraweeView mImage;
    @Bind(R.id.game_wrapper) View mWrapper;

    public GameViewHolder(View view) {
        super(view);
        // Binding must happen here, before any getter runs, or the getters return null.
        ButterKnife.bind(this, view);
    }


    @Override
    public TextView getNameView() {
        return mName;
    }

    @Override
    public SimpleDraweeView getImageView() {
        return mImage;
    }

    @Override
    public View getClickableView() {
        return mWrapper;
    }
}
