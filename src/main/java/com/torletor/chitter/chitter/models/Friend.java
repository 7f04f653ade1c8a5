/*
 * Holds a friend entry from JSON, keyed by its facebook_id value, with names, avatar and domain,
 * and orders friends by their combined name.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Friend extends ApiObject implements Serializable, Comparable<Friend>  {
    //region Private Member
    private static final long serialVersionUID = 0L;

    /**
     * getID and getFacebookID both return this value; only getFacebookID replaces null with an
     * empty string.
     */
    @Expose @SerializedName("facebook_id") private String mID;
    @Expose @SerializedName("first_name") private String mFirstName;
    @Expose @SerializedName("last_name") private String mLastName;
    @Expose @SerializedName("image_url") private String mAvatarURL;
    @Expose @SerializedName("domain") private Domain mDomain;
    //endregion

    //region Constructor
    public Friend(Domain domain) {
        super();
        mDomain = domain;
    }

    public Friend(String firstName, String lastName, String avatar,
                  Domain domain, String userID) {
        super();
        mFirstName = firstName;
        mLastName = lastName;
        mID = userID;
        mAvatarURL = avatar;
        mDomain = domain;
    }
    //endregion

    //region Public Getters
    public String getFacebookID() {
        return mID == null ? "" : mID;
    }

    public String getFirstName() {
        return mFirstName == null ? "" : mFirstName;
    }

    public String getName() {
        // Returns "first last" when both names exist and the first name alone when the last is
        // null. It returns "" when the first name is null, even if a last name exists.
        return  mFirstName != null && mLastName != null ? mFirstName  +" "+ mLastName : mFirstName != null ? mFirstName : "";
    }

    public String getAvatarURL() {
        return mAvatarURL;
    }

    public String getDomainName() {
        // Uses the domain's short name, unlike Author.getDomainName, which uses the full name.
        return mDomain != null && mDomain.getName() != null && !mDomain.getName().isEmpty() ? mDomain.getName() : "Planet Earth";
    }

    public String getID() {
        return mID;
    }

    public long getIntID() {
        // Reads the ID as a decimal long with Long.parseLong, so a null or non-numeric ID throws
        // NumberFormatException.
        return Long.parseLong(mID);
    }
    //endregion

    //region Public Methods
    @Override
    public int compareTo(Friend other) {

        String compareName= other.getName();
        // Compares with String.compareTo on getName, which is case-sensitive, so names starting
        // with an uppercase letter sort before lowercase ones.
        return this.getName().compareTo(compareName);

    }
    //endregion
}
