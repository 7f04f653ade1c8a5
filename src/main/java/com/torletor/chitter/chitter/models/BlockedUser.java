/*
 * Pairs a block record's ID, read from the "id" key, with the blocked user's Author profile, both
 * as Gson parses them from JSON.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockedUser extends ApiObject {
    //region Private Members
    @Expose @SerializedName("id") private String mBlockID;
    @Expose @SerializedName("user") private Author mUser;
    //endregion

    //region Getters
    public String getID() {
        return mBlockID;
    }

    public Author getUser() {
        return mUser;
    }
    //endregion
}
