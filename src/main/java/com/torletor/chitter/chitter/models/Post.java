/*
 * A feed post built on AbstractPost, filled by Gson from its @Expose fields, or built locally by
 * the four-argument constructor for a post the current user has just written. Most accessors
 * return fields as stored. getStringTags derives a list of stripped tag texts and caches it.
 * getReplyName and getReplyCTA give fixed label text, and SnapshotChallenge overrides the
 * call-to-action.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Post extends AbstractPost implements Serializable {

    private static final long serialVersionUID = 2L;

    @Expose
    @SerializedName("comment_count")
    private int mReplyCount;
    @Expose
    @SerializedName("domain")
    private Domain mDomain;
    /**
     * Gson matches this key exactly as spelled, so the JSON must use "game_analyic_string".
     */
    @Expose
    @SerializedName("game_analyic_string")
    private String mGameAnalyticString;
    @Expose
    @SerializedName("can_comment")
    protected boolean mCanComment = true;
    @Expose
    @SerializedName("show_domain")
    protected boolean mShowDomain = false;
    @Expose
    @SerializedName("topic_id")
    protected int mTopicID = 0;
    @Expose
    @SerializedName("tags")
    private ArrayList<Tag> mTags;
    @Expose
    @SerializedName("top_comment")
    protected Reply mTopComment; // may be null
    @Expose
    @SerializedName("is_subscribed")
    protected boolean mIsSubscribed = false;

    /**
     * Only the four-argument constructor assigns this list, so for other posts getReplies returns
     * null.
     */
    private ArrayList<Reply> mReplies;

    /**
     * Lazily built cache for getStringTags; null means it has not been built yet.
     */
    protected ArrayList<String> mStringTags = null;

    /**
     * Used by Gson and subclasses; field initializers supply the defaults for keys that are
     * missing.
     */
    protected Post() {

    }

    /**
     * Create a post from an existing id
     */
    public Post(String postId) {
        mID = postId;
    }

    /**
     * Create a new post object
     *
     * @param id        id of the post
     * @param topicID   topic id of the post
     * @param text      content of the post
     * @param userProfile last logged in user
     */
    public Post(String id, int topicID, String text, UserProfile userProfile) {

        // A fresh local post has no author, zero votes and replies, every permission set, the
        // subscription on, and the domain taken from userProfile, which must not be null.
        mID = id;
        mText = text;
        mAuthor = null;
        mVotes = 0;
        mCanUpvote = true;
        mCanDownvote = true;
        mCanDelete = true;
        mReplies = new ArrayList<>();
        mReplyCount = 0;
        mDomain = userProfile.getCurrentDomain();
        mCreated = new Date().getTime();
        mTopComment = null;
        mTopicID = topicID;
        mIsSubscribed = true;
        mShowDomain = false;
    }

    public boolean isSubscribed() {
        return mIsSubscribed;
    }

    public void setIsSubscribed(boolean bool) {
        mIsSubscribed = bool;
    }

    public int getReplyCount() {
        return mReplyCount;
    }

    public Domain getDomain() {
        return mDomain;
    }

    public int getDomainID() {
        return mDomain == null ? 0 : mDomain.getID();
    }

    public String getGameAnalyticString() {
        return mGameAnalyticString;
    }

    public ArrayList<Tag> getTags() {
        return mTags;
    }

    /**
     * The cache is built once, on the first call made after mTags is set; later changes to mTags
     * are not reflected. Returns null when there are no tags.
     */
    public ArrayList<String> getStringTags() {

        if(mStringTags == null && mTags != null) {
            mStringTags = new ArrayList<>();

            //Collect the stripped text of every tag
            for (Tag tag : mTags) {
                mStringTags.add(tag.getStrippedText());
            }
        }

        return mStringTags;
    }

    public ArrayList<Reply> getReplies() {
        return mReplies;
    }

    public void incrementReplyCount() {
        mReplyCount++;
    }

    public Reply getTopComment() {
        return mTopComment;
    }

    public boolean isCommentingEnabled () {
        return mCanComment;
    }

    public boolean isDomainVisible() {
        return mShowDomain;
    }

    public int getTopicID() {
        return mTopicID;
    }

    public String getReplyName () {
        return "Comment";
    }

    public void setAuthor (String name) {
        mAuthor = new Author(name);
    }

    /**
     * Returns "" instead of null when the post has no author, for example after the four-argument
     * constructor.
     */
    public String getAuthorName() {
        return mAuthor == null ? "" : mAuthor.getDisplayName();
    }

    public String getReplyCTA() {
        return "Write a Comment";
    }

}
