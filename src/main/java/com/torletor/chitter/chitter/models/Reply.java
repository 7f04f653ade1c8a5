/*
 * A comment on a post, either deserialized by Gson or created locally when the user writes one.
 * getName shows "Original Poster" for a reply with no author, which the local constructor produces
 * when the parent post's canDelete is true.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Reply extends AbstractPost implements Serializable {

    private static final long serialVersionUID = 2L;

    @Expose
    @SerializedName("post_id")
    private String mPostID;
    @Expose
    @SerializedName("tagged_friends")
    private ArrayList<String> mTaggedFriends;

    protected Reply() {

    }

    /**
     * Create a new reply object
     *
     * @param id       id of the reply
     */
    public Reply(String id, String text, Post post, UserProfile userProfile) {

        // post must not be null. When the parent post can be deleted, the author is left null, so
        // getName shows "Original Poster" and getAuthorImage returns null.
        if(post.canDelete()) {
            mAuthor = null;
        } else {
            mAuthor = userProfile.getAuthor();
        }

        mCanDelete = true;

        mID = id;
        mPostID = post.getID();
        mText = text;
        mCanUpvote = true;
        mCanDownvote = true;
        mVotes = 0;
        mCreated = new Date().getTime();
    }

    public String getPostID() {
        return mPostID;
    }

    /**
     * Creates and stores the list on first use, so callers can add tagged friends to the returned
     * list and keep them.
     */
    public ArrayList<String> getTaggedFriends() {
        if (mTaggedFriends == null) {
            mTaggedFriends = new ArrayList<>();
        }

        return mTaggedFriends;
    }

    @Override
    public String getName() {
        return mAuthor == null ? "Original Poster" : mAuthor.getDisplayName();
    }

    /**
     * Returns null rather than "" when there is no author.
     */
    public String getAuthorImage() {
        return mAuthor != null ? mAuthor.getAvatarURL() : null;
    }

}
