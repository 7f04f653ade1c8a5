/*
 * Holds a Facebook friend's name and ID, set either from JSON or through the constructor, and can
 * shorten the name by dropping its middle parts.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookFriend {
    //region Private Members
    @Expose @SerializedName("name") private String mName;
    @Expose @SerializedName("id") private String mID;
    //endregion

    //region Constructor
    public FacebookFriend(){}

    public FacebookFriend(String name, String fbId)
    {
        mName = name;
        mID = fbId;
    }
    //endregion

    //region Public Getters/ Setters
    public String getName()
    {
        return mName;
    }

    public void setNameWithoutMiddle() {
        int firstSpace = mName.indexOf(" ");
        int lastSpace = mName.lastIndexOf(" ");
        // Different first and last space positions mean at least three parts. "Ann Marie Lee" has
        // spaces at 3 and 9 and becomes "Ann Lee"; names with one space or none are left
        // unchanged.
        if (lastSpace != firstSpace) {
            String first = mName.substring(0, firstSpace);
            String last = mName.substring(lastSpace + 1, mName.length());
            mName = first + " " + last;
        }
    }

    public String getID()
    {
        return mID;
    }

    @Override
    public String toString()
    {
        return mName;
    }
    //endregion
}
