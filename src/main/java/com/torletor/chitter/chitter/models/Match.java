/*
 * Represents a match from JSON: a conversation ID, a post ID, the matched user and domain, a
 * has-new flag and a local deleted flag. MatchComparator sorts matches so those with new replies
 * come first.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class Match extends ApiObject {
    //region Private Members
    @Expose @SerializedName("id") private String mConversationID;
    @Expose @SerializedName("post_id") private String mPostID;
    @Expose @SerializedName("user") private Author mUser;
    @Expose @SerializedName("domain") private Domain mDomain;
    @Expose @SerializedName("has_new_replies") private boolean mHasNew;
    private boolean mDeleted;
    //endregion

    //region Comparator
    public static class MatchComparator implements Comparator<Match> {
        @Override
        public int compare(Match m1, Match m2) {
            // Compares only the has-new flag. Two matches with the same flag compare equal, so a
            // stable sort such as Collections.sort keeps their existing order: [old A, new B, old
            // C] becomes [B, A, C].
            if (m1.hasNew() && !m2.hasNew()) {
                return -1;
            } else if (!m1.hasNew() && m2.hasNew()) {
                return 1;
            }
            return 0;
        }
    }
    //endregion

    //region Constructor
    public Match() {
        super();
        mHasNew = false;
        mDeleted = false;
    }
    //endregion

    //region Public Getters
    public String getConversationID() {
        return mConversationID;
    }

    public String getPostID() {
        return mPostID;
    }

    public Author getAuthor() {
        return mUser;
    }

    public String getAuthorName() {
        return mUser == null ?  "" : mUser.getName();
    }

    public Domain getDomain() {
        return mDomain;
    }

    public String getDomainName() {
        // Returns "" when the domain is missing, unlike the "Planet Earth" fallback used in the
        // other models.
        return mDomain == null ? "" : mDomain.getName();
    }

    public boolean hasNew() {
        return mHasNew;
    }

    public void clearHasNew() {
        mHasNew = false;
    }

    public void setHasNew(boolean hasNew) {
        mHasNew = hasNew;
    }

    public void setDeleted() {
        mDeleted = true;
    }

    public boolean isDeleted() {
        return mDeleted;
    }
    //endregion
}
