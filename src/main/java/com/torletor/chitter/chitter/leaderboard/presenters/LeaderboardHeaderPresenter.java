/*
 * Fills the leaderboard's header block from a LeaderboardPage in three steps: the page title with
 * its font and icon, a row of three upper-list entries, and the lower list's heading. The upper
 * entries are inflated fresh on each call and filled by a new LeaderboardItemPresenter, which
 * shares this presenter's ProfileContextInterface for its context.
 */
package com.torletor.chitter.chitter.leaderboard.presenters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.interfaces.ProfileContextInterface;
import com.torletor.chitter.chitter.leaderboard.LeaderboardMVP;
import com.torletor.chitter.chitter.leaderboard.models.LeaderboardPage;
import com.torletor.chitter.chitter.leaderboard.views.UpperItemViewHolder;

public class LeaderboardHeaderPresenter implements LeaderboardMVP.IListHeaderPresenter {

    private ProfileContextInterface pci;

    public LeaderboardHeaderPresenter(ProfileContextInterface pci) {
        this.pci = pci;
    }

    @Override
    public ProfileContextInterface getPCI() {
        return pci;
    }

    @Override
    public void fillItem(LeaderboardMVP.IListHeaderView listHeaderView, LeaderboardPage leaderboardPage) {
        setHeaderSection(listHeaderView, leaderboardPage);
        setUpperListSection(listHeaderView, leaderboardPage);
        setLowerListHeader(listHeaderView, leaderboardPage);
    }

    private void setHeaderSection(LeaderboardMVP.IListHeaderView listHeaderView, LeaderboardPage leaderboardPage) {
        if (leaderboardPage.getPageHeader() == null) {
            listHeaderView.getHeaderView().setVisibility(View.GONE);
        } else {
            listHeaderView.getHeaderView().setVisibility(View.VISIBLE);
            listHeaderView.getHeaderTextView().setText(leaderboardPage.getPageHeader());
            // The typeface is loaded from the app's assets on every fillItem call whose page has a
            // header.
            Typeface font = Typeface.createFromAsset(pci.getContext().getAssets(), "fonts/chennaibold.otf");
            listHeaderView.getHeaderTextView().setTypeface(font);

            // The icon is only set when a page header exists; with no header the whole header view
            // is gone.
            if (leaderboardPage.isHeaderIconVisible())
                listHeaderView.getIconView().setVisibility(View.VISIBLE);
            else
                listHeaderView.getIconView().setVisibility(View.GONE);
        }
    }

    private void setUpperListSection(LeaderboardMVP.IListHeaderView listHeaderView, LeaderboardPage leaderboardPage) {
        // Clearing the container first keeps repeated calls from stacking extra copies of the
        // three entries.
        listHeaderView.getUpperListItemContainer().removeAllViews();
        if (leaderboardPage.getUpperList() == null) {
            listHeaderView.getUpperListView().setVisibility(View.GONE);
        } else {
            listHeaderView.getUpperListHeaderView().setText(leaderboardPage.getUpperList().getListHeader());
            LayoutInflater inflater = LayoutInflater.from(getPCI().getContext());

            LeaderboardItemPresenter presenter = new LeaderboardItemPresenter(getPCI());

            // Passing the container with attachToRoot false gives each view the container's layout
            // params without adding it yet; each view is added only after it has been filled.
            View view1 = inflater.inflate(R.layout.item_leaderboard_upper, listHeaderView.getUpperListItemContainer(), false);
            View view2 = inflater.inflate(R.layout.item_leaderboard_upper, listHeaderView.getUpperListItemContainer(), false);
            View view3 = inflater.inflate(R.layout.item_leaderboard_upper, listHeaderView.getUpperListItemContainer(), false);

            UpperItemViewHolder viewHolder1 = new UpperItemViewHolder(view1);
            UpperItemViewHolder viewHolder2 = new UpperItemViewHolder(view2);
            UpperItemViewHolder viewHolder3 = new UpperItemViewHolder(view3);

            //setting data to views
            presenter.fillItem(viewHolder1, leaderboardPage.getUpperItem(0));
            presenter.fillItem(viewHolder2, leaderboardPage.getUpperItem(1));
            presenter.fillItem(viewHolder3, leaderboardPage.getUpperItem(2));

            listHeaderView.getUpperListItemContainer().addView(view1);
            listHeaderView.getUpperListItemContainer().addView(view2);
            listHeaderView.getUpperListItemContainer().addView(view3);
        }
    }

    private void setLowerListHeader(LeaderboardMVP.IListHeaderView listHeaderView, LeaderboardPage leaderboardPage) {
        // getListHeader maps a missing header to an empty string, so both an absent lower list and
        // a blank heading hide the view.
        if (leaderboardPage.getLowerList() == null || leaderboardPage.getLowerList().getListHeader().isEmpty())
            listHeaderView.getLowerListHeader().setVisibility(View.GONE);
        else
            listHeaderView.getLowerListHeader().setText(leaderboardPage.getLowerList().getListHeader());
    }
}
