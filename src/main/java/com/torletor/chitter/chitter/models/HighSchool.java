/*
 * Holds a high school entry from JSON with its numeric ID, its name taken from "full_name" and a
 * flag for whether it requires an ID; getName may return null.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HighSchool {
    //region Private Members
    @Expose @SerializedName("id") private int mID;
    @Expose @SerializedName("full_name") private String mName;
    @Expose @SerializedName("requires_id") private boolean mRequiresID;
    //endregion

    //region Public Getters
    public int getID() {
        return mID;
    }

    public String getName() {
        return mName;
    }

    public boolean getRequiresID() {
        return mRequiresID;
    }
    //endregion
}
