/*
 * Groups the picture, name and wrapper of one upper-list leaderboard entry behind
 * LeaderboardMVP.IBaseView. It is bound by ButterKnife from a given view in the constructor.
 */
package com.torletor.chitter.chitter.leaderboard.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.leaderboard.LeaderboardMVP;

/**
 * Not a RecyclerView.ViewHolder, so it can wrap any inflated view, such as the children added to
 * the header's upper list container.
 */
public class UpperItemViewHolder implements LeaderboardMVP.IBaseView {
    @Bind(R.id.leaderboard_upper_item_image)
    SimpleDraweeView mPicture;
    @Bind(R.id.leaderboard_upper_item_name)
    TextView mName;
    @Bind(R.id.leaderboard_upper_item)
    View mWrapper;

    public UpperItemViewHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }
    @Override
    public SimpleDraweeView getImageView() {
        return mPicture;
    }

    @Override
    public TextView getNameView() {
        return mName;
    }

    @Override
    public View getWrapper() {
        return mWrapper;
    }

    /**
     * Returns the same view as getWrapper.
     */
    @Override
    public View getClickableView() {
        return mWrapper;
    }
}
