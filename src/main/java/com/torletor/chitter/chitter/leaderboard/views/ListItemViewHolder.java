/*
 * Wraps one leaderboard list row for a RecyclerView, showing rank, picture, name and subtext. It
 * exposes them through the LeaderboardMVP.IDetailedView getters. ButterKnife fills all six fields
 * in the constructor from itemView, so the getters are usable immediately after construction.
 */
package com.torletor.chitter.chitter.leaderboard.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.leaderboard.LeaderboardMVP;

public class ListItemViewHolder extends RecyclerView.ViewHolder implements LeaderboardMVP.IDetailedView {
    @Bind(R.id.leaderboard_item_wrapper)
    View mWrapper;
    @Bind(R.id.leaderboard_item_rank)
    TextView mRank;
    @Bind(R.id.leaderboard_item_image)
    SimpleDraweeView mImage;
    @Bind(R.id.leaderboard_item_name)
    TextView mName;
    @Bind(R.id.leaderboard_item_subtext)
    TextView mSubtext;
    @Bind(R.id.leaderboard_outer_item_wrapper)
    View mOuterWrapper;
    public ListItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    @Override
    public TextView getRankView() {
        return mRank;
    }

    @Override
    public TextView getNameView() {
        return mName;
    }

    @Override
    public TextView getSubtextView() {
        return mSubtext;
    }

    /**
     * The click target is the inner wrapper, while getWrapper returns the separate outer wrapper,
     * so click handling and outer layout changes apply to different views.
     */
    @Override
    public View getClickableView() {
        return mWrapper;
    }

    @Override
    public SimpleDraweeView getImageView() {
        return mImage;
    }

    @Override
    public View getWrapper() {
        return mOuterWrapper;
    }
}
