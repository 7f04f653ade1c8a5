/*
 * Groups a header and its items as parsed by Gson; both getters replace a missing value with an
 * empty one and store it, so later calls return the same string or list instance.
 */
package com.torletor.chitter.chitter.leaderboard.models;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LeaderboardList {

    @Expose
    @SerializedName("list_header")
    private String mListHeader;

    @Expose
    @SerializedName("list_items")
    private ArrayList<LeaderboardItem> mListItems;

    @NonNull
    public String getListHeader() {
        if (mListHeader == null)
            mListHeader = "";
        return mListHeader;
    }

    @NonNull
    public ArrayList<LeaderboardItem> getListItems() {
        if (mListItems == null)
            mListItems = new ArrayList<>();
        return mListItems;
    }
}
