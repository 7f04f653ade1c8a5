/*
 * Models a whole leaderboard screen parsed by Gson: an optional page header, the current user's
 * item, and an upper and a lower list. The getters return null for absent parts, and two helpers
 * look items up by position in the upper list or by profile ID in the lower one.
 */
package com.torletor.chitter.chitter.leaderboard.models;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LeaderboardPage {

    @Expose
    @SerializedName("page_header")
    private String mPageHeader;

    @Expose
    @SerializedName("is_header_icon_visible")
    private boolean mIsHeaderIconVisible;

    @Expose
    @SerializedName("user_list_item")
    private LeaderboardItem mLeaderboardItem;

    @Expose
    @SerializedName("upper_list")
    private LeaderboardList mUpperList;

    @Expose
    @SerializedName("lower_list")
    private LeaderboardList mLowerList;

    @Nullable
    public String getPageHeader() {
        return mPageHeader;
    }

    @Nullable
    public LeaderboardList getUpperList() {
        return mUpperList;
    }

    /**
     * Returns null when the upper list is missing or has no item at position, so asking for index
     * 2 of a two-item list gives null.
     */
    @Nullable
    public LeaderboardItem getUpperItem(int position) {
        return mUpperList != null && mUpperList.getListItems().size() > position
                ? mUpperList.getListItems().get(position)
                : null;
    }

    @Nullable
    public LeaderboardList getLowerList() {
        return mLowerList;
    }

    /**
     * Scans the lower list in order and returns the first index whose profile ID equals profileID,
     * or -1 when nothing matches or the list is absent.
     */
    @Nullable
    public int getPositionInLowerList(String profileID) {
        if (mLowerList != null){
            ArrayList<LeaderboardItem> lowerListItems = mLowerList.getListItems();
            for (int i = 0; i < lowerListItems.size(); i++) {
                if (profileID.equals(lowerListItems.get(i).getProfileID()))
                    return i;
            }
            return -1; //if not in the list
        }else
            return -1;
    }

    @Nullable
    public LeaderboardItem getLeaderboardItem() {
        return mLeaderboardItem;
    }

    public boolean isHeaderIconVisible() {
        return mIsHeaderIconVisible;
    }
}
