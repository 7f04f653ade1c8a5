/*
 * Represents a user's answer to a snapshot challenge as a kind of Reply, carrying the challenge's
 * ID and description alongside the inherited text, author and vote fields. An instance is either
 * parsed from JSON or built locally by the constructor. The constructor fills the inherited fields
 * so a new submission can be shown before the server returns one.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ChallengeSubmission extends Reply implements Serializable {
    //region Private Members
    private static final long serialVersionUID = 2L;
    @Expose @SerializedName("challenge_id") private String mChallengeID;
    @Expose @SerializedName("challenge_description") private String mChallengeDescription;
    @Expose @SerializedName("challenge_is_active") private boolean mIsEdittable;
    //endregion

    //region Public Constructor
    public ChallengeSubmission(SnapshotChallenge challenge, String id, String text, Author author) {
        super();
        mAuthor = author;
        mCanDelete = true;
        mID = id;
        mChallengeID = challenge.getID();
        mChallengeDescription = challenge.getDescription();
        mText = text;
        mCanUpvote = true;
        mCanDownvote = true;
        mVotes = 0;
        mCreated = new Date().getTime();
        mIsEdittable = true;
    }
    //endregion

    //region Public Setters
    public void setAnnotation(String annotation) {
        mText = annotation;
    }
    //endregion

    //region Public Getters
    public String getChallengeID() {
        return mChallengeID;
    }

    @Override
    public String getName() {
        return mAuthor == null ? "" : mAuthor.getDisplayName();
    }

    public String getChallengeDescription() {
        if (mChallengeDescription == null) {
            mChallengeDescription = "";
        }
        return mChallengeDescription;
    }

    public boolean getIsEditable() {
        return mIsEdittable;
    }
    //endregion
}
