/*
 * Defines the leaderboard's presenter and view contracts. Presenters fill view interfaces from
 * LeaderboardItem or LeaderboardPage models, and views only hand out widgets. The list-item
 * presenter fills detailed rows, the upper-item presenter fills basic entries, and the header
 * presenter fills the header from an entire page.
 */
package com.torletor.chitter.chitter.leaderboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.interfaces.PCIControllerInterface;
import com.torletor.chitter.chitter.leaderboard.models.LeaderboardItem;
import com.torletor.chitter.chitter.leaderboard.models.LeaderboardPage;

public interface LeaderboardMVP {

    interface IListItemPresenter extends PCIControllerInterface {
        void fillItem(IDetailedView holder, LeaderboardItem item);
    }

    interface IUpperItemPresenter extends PCIControllerInterface {
        void fillItem(IBaseView holder, LeaderboardItem item);
    }

    interface IListHeaderPresenter extends PCIControllerInterface {
        void fillItem(IListHeaderView holder, LeaderboardPage data);
    }

    /**
     * Minimum any entry exposes: avatar, name, a clickable area and an outer wrapper.
     */
    interface IBaseView {
        SimpleDraweeView getImageView();
        TextView getNameView();
        View getClickableView();
        View getWrapper();
    }

    /**
     * Adds the rank and subtext views on top of IBaseView. The redeclared getClickableView keeps
     * the same signature as its parent.
     */
    interface IDetailedView extends IBaseView {

        /**
         * Get the final text we have to show
         */
        TextView getSubtextView();

        /**
         * Get the view which shows what rank the entry is
         */
        TextView getRankView();

        @Override
        View getClickableView();
    }

    /**
     * Header widgets, including a container for the upper list's entries, all filled from one
     * LeaderboardPage.
     */
    interface IListHeaderView {
        TextView getHeaderTextView();
        View getIconView();
        TextView getLowerListHeader();
        TextView getUpperListHeaderView();
        LinearLayout getHeaderView();
        LinearLayout getUpperListView();
        ViewGroup getUpperListItemContainer();
    }

}
