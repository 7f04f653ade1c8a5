/*
 * Holds one leaderboard entry as read by Gson from JSON keys. Its getters turn missing strings
 * into empty strings and raw integer colours into opaque ARGB values, and LeaderboardItemPresenter
 * reads them to fill names, pictures, ranks, click behaviour and colours.
 */
package com.torletor.chitter.chitter.leaderboard.models;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderboardItem {

    @Expose
    @SerializedName("name")
    private String mName;

    @Expose
    @SerializedName("image_url")
    private String mImageUrl;

    @Expose
    @SerializedName("subtext")
    private String mSubtext;

    @Expose
    @SerializedName("profile_id")
    private String mProfileID;

    @Expose
    @SerializedName("is_clickable")
    private boolean mIsClickable;

    @Expose
    @SerializedName("rank")
    private String mRank;

    @Expose
    @SerializedName("not_clickable_message")
    private String mNotClickableMessage;

    /**
     * The colour fields keep the integer from JSON as it is; the colour getters below add the
     * alpha byte.
     */
    @Expose
    @SerializedName("border_color")
    private int mBorderColor;

    @Expose
    @SerializedName("name_color")
    private int mNameColor;

    @Expose
    @SerializedName("background_color")
    private int mBackgroundColor;

    @NonNull
    public String getName() {
        return mName == null ? "" : mName;
    }

    @NonNull
    public String getImageUrl() {
        return mImageUrl == null ? "" : mImageUrl;
    }

    /**
     * Returns the field with no fallback, so an item without subtext reaches callers as null,
     * which setSubtext uses to hide its view; getRank below behaves the same way.
     */
    @NonNull
    public String getSubtext() {
        return mSubtext;
    }

    @NonNull
    public String getRank() {
        return mRank;
    }

    @NonNull
    public String getProfileID() {
        return mProfileID == null ? "" : mProfileID;
    }

    @NonNull
    public String getNotClickableMessage() {
        return mNotClickableMessage == null ? "" : mNotClickableMessage;
    }

    public boolean getIsClickable() {
        return mIsClickable;
    }

    /**
     * For a value from 0 to 0xFFFFFF the hex round trip gives back the same number, and adding
     * 0xFF000000 sets full alpha: 16777215 (0xFFFFFF) becomes 0xFFFFFFFF, which equals
     * Color.WHITE.
     */
    public int getBorderColor() {
        return Integer.parseInt(Integer.toHexString(mBorderColor), 16) + 0xFF000000;
    }

    public int getNameColor() {
        return Integer.parseInt(Integer.toHexString(mNameColor), 16) + 0xFF000000;
    }

    public int getBackgroundColor() {
        return Integer.parseInt(Integer.toHexString(mBackgroundColor), 16) + 0xFF000000;
    }
}
