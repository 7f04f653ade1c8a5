/*
 * Adapts a LeaderboardPage to a RecyclerView as one header row followed by the lower-list entries.
 * Filling is delegated entirely: header rows go to the header presenter with the whole page, and
 * item rows go to the item presenter with the entry at that position. updateData stores the page
 * for the header, pushes the lower-list items into the base class, then refreshes every row.
 */
package com.torletor.chitter.chitter.leaderboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.HeaderFooterRecyclerView;
import com.torletor.chitter.chitter.leaderboard.models.LeaderboardItem;
import com.torletor.chitter.chitter.leaderboard.models.LeaderboardPage;
import com.torletor.chitter.chitter.leaderboard.views.ListHeaderViewHolder;
import com.torletor.chitter.chitter.leaderboard.views.ListItemViewHolder;

public class LeaderboardItemAdapter extends HeaderFooterRecyclerView<LeaderboardItem> {

    /**
     * Page backing the header; it stays null until updateData receives a non-null page, so a
     * header bound before then is filled with null.
     */
    private LeaderboardPage mData;
    LeaderboardMVP.IListHeaderPresenter mHeaderController;
    private LeaderboardMVP.IListItemPresenter mItemController;

    public LeaderboardItemAdapter(LeaderboardMVP.IListItemPresenter itemController,
                                  LeaderboardMVP.IListHeaderPresenter headerController) {
        super(true, false);
        this.mItemController = itemController;
        this.mHeaderController = headerController;
    }

    /**
     * Derives a stable id from the profile ID string; "12345" gives 12345, while a non-numeric ID
     * like "abc" falls back to 0.
     */
    @Override
    public long getItemId(int position) {
        LeaderboardItem item = getItem(position);
        long id = 0;
        try {
            id = Long.parseLong(item.getProfileID());
        } catch (NumberFormatException e) {
            // this is fine, just accept the default;
        }
        return id;
    }

    @Override
    protected RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, because the RecyclerView attaches holder views itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, parent, false);
        return new ListItemViewHolder(v);
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_leaderboard, parent, false);
        return new ListHeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Header rows receive the whole page instead of an item, since the header summarizes the
        // page.
        if (type == TYPE_HEADER) {
            mHeaderController.fillItem((LeaderboardMVP.IListHeaderView) holder,
                    mData
            );
        } else {
            LeaderboardItem item = getItem(position);
            mItemController.fillItem((LeaderboardMVP.IDetailedView) holder, item);
        }
    }

    /**
     * A null page is ignored entirely. A page without a lower list still replaces the header data
     * but leaves the current items unchanged.
     */
    public void updateData(LeaderboardPage data) {
        if (data != null) {
            if (data.getLowerList() != null) {
                updateItems(data.getLowerList().getListItems(), false);
            }
            mData = data;
            notifyDataSetChanged();
        }
    }
}
