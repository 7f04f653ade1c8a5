/*
 * Holds one compliment parsed from JSON with its text, approval flag and domain. getDomainName
 * gives "Planet Earth" only when the domain itself is absent; a domain with no name yields the
 * empty string from Domain.getName.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Compliment {
    //region Private Members
    @Expose @SerializedName("id") private String mID;
    @Expose @SerializedName("text") private String mText;
    @Expose @SerializedName("is_approved") private boolean mIsApproved;
    @Expose @SerializedName("domain") private Domain mDomain;
    //endregion

    //region Public Getters
    public String getText() {
        return mText;
    }

    public boolean getIsApproved() {
        return mIsApproved;
    }

    public String getDomainName() {
        return mDomain == null ? "Planet Earth" : mDomain.getName();
    }
    //endregion
}
