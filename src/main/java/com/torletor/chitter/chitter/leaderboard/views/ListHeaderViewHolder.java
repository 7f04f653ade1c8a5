/*
 * Holds the views of one leaderboard header row for a RecyclerView and exposes them through the
 * LeaderboardMVP.IListHeaderView getters. Callers can then fill the title, the icon, the upper
 * list and the lower-list heading without knowing the layout ids. The constructor binds all seven
 * fields from itemView through ButterKnife, which fills them with
 * ListHeaderViewHolder$$ViewBinder.
 */
package com.torletor.chitter.chitter.leaderboard.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.leaderboard.LeaderboardMVP;

public class ListHeaderViewHolder extends RecyclerView.ViewHolder implements LeaderboardMVP.IListHeaderView {
    @Bind(R.id.leaderboard_header)
    LinearLayout mHeader;
    @Bind(R.id.leaderboard_header_text)
    TextView mHeaderTextView;
    @Bind(R.id.leaderboard_icon_heart)
    View mIcon;

    @Bind(R.id.upper_list_header)
    TextView mUpperListHeader;
    @Bind(R.id.leaderboard_upper_list)
    LinearLayout mUpperList;
    /**
     * Kept as a ViewGroup rather than a LinearLayout, so callers of getUpperListItemContainer can
     * rely only on ViewGroup methods.
     */
    @Bind(R.id.leaderboard_upper_list_item_container)
    ViewGroup mUpperListItemContainer;
    @Bind(R.id.lower_list_header)
    TextView mLowerListHeader;

    public ListHeaderViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor means every getter returns a view as soon as the holder
        // exists, and a missing id fails at construction.
        ButterKnife.bind(this, itemView);
    }
    @Override
    public LinearLayout getHeaderView() {
        return mHeader;
    }

    @Override
    public TextView getHeaderTextView() {
        return mHeaderTextView;
    }


    @Override
    public TextView getUpperListHeaderView() {
        return mUpperListHeader;
    }

    @Override
    public LinearLayout getUpperListView() {
        return mUpperList;
    }

    @Override
    public ViewGroup getUpperListItemContainer() {
        return mUpperListItemContainer;
    }

    @Override
    public TextView getLowerListHeader() {
        return mLowerListHeader;
    }

    @Override
    public View getIconView() {
        return mIcon;
    }
}
