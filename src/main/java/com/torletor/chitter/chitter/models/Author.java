/*
 * Holds a user's profile as Gson parses it from JSON under the @SerializedName keys, and supplies
 * display-ready values from it. Most string getters turn a null field into an empty string. The
 * list and Trophies getters create and store an empty instance on first call, so later calls and
 * every caller share that one instance. The challenge-submission methods keep the submission list
 * and the daily challenge's current submission in step: adding puts the newest submission first
 * and hands it to the daily challenge, and removing takes it out of both.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torletor.chitter.chitter.leaderboard.models.LeaderboardList;

import java.io.Serializable;
import java.util.ArrayList;

public class Author extends ApiObject implements Serializable {
    //region Private Members
    private static final long serialVersionUID = 2L;

    @Expose @SerializedName("first_name") private String mFirstName;
    @Expose @SerializedName("last_name") private String mLastName;
    @Expose @SerializedName("display_name") private String mDisplayName;
    @Expose @SerializedName("image_url") private String mAvatarURL;
    @Expose @SerializedName("image_url_large") private String mAvatarURLLarge;
    @Expose @SerializedName("trophies") private Trophies mTrophies;
    @Expose @SerializedName("domain") private Domain mDomain;
    @Expose @SerializedName("department") private String mDepartment;
    @Expose @SerializedName("compliments") private ArrayList<Compliment> mCompliments;
    @Expose @SerializedName("referral") private Referral mReferral;
    @Expose @SerializedName("relationship") private String mReplationship;
    @Expose @SerializedName("claimed_post") private Post mClaimedPost;
    @Expose @SerializedName("snapchat") private String mSnapChat;
    @Expose @SerializedName("daily_challenge") private SnapshotChallenge mDailyChallenge;
    @Expose @SerializedName("can_heart") private boolean mCanHeart = false;
    @Expose @SerializedName("facebook_id") private String mFacebookID;
    /**
     * The hearted-me count arrives as a string, not a number, and its getter stores an empty
     * string in place of null.
     */
    @Expose @SerializedName("hearted_me_count") private String mHeartedMeCount;
    @Expose @SerializedName("is_hearted") private boolean mIsHearted = false;
    @Expose @SerializedName("challenge_submissions") private ArrayList<ChallengeSubmission> mChallengeSubmissions;

    @Expose @SerializedName("friends") private LeaderboardList mFriends;
    //endregion

    //region Constructor
    public Author(String displayName){
        mDisplayName = displayName;
    }
    //endregion

    //region Getters/Setters/Add
    public boolean getIsHearted() {
        return mIsHearted;
    }

    public void setIsHearted(boolean bool) {
        mIsHearted = bool;
    }

    public Post getClaimedPost() {
        return mClaimedPost;
    }

    public String getHeartedMeCount() {
        if (mHeartedMeCount == null) {
            mHeartedMeCount = "";
        }
        return mHeartedMeCount;
    }

    public ArrayList<ChallengeSubmission> getChallengeSubmissions() {
        // Storing the new list in the field lets addChallengeSubmissions and
        // removeChallengeSubmission use mChallengeSubmissions directly once they have called this
        // getter.
        if (mChallengeSubmissions == null) {
            mChallengeSubmissions = new ArrayList<ChallengeSubmission>();
        }
        return mChallengeSubmissions;
    }

    public String getDisplayName() {
        // Falls back to getName when the display name is null or empty. With first name "Ann" and
        // no last name this gives "Ann " with a trailing space; with neither name it gives a
        // single space.
        return mDisplayName != null && !mDisplayName.isEmpty()? mDisplayName : getName();
    }

    public void addChallengeSubmissions(ChallengeSubmission newChallengeSubmission) {
        if (newChallengeSubmission != null) {
            // Only the head of the list is compared, so a resubmission to the newest challenge
            // replaces that entry. For [A(challenge 7), B(challenge 6)], a new C for challenge 7
            // gives [C, B], while C for challenge 8 gives [C, A, B]. The getter call also makes
            // sure the list exists before the direct field access.
            if (getChallengeSubmissions().size() > 0 && mChallengeSubmissions.get(0).getChallengeID().equals(newChallengeSubmission.getChallengeID())) {
                mChallengeSubmissions.remove(0);
            }
            mChallengeSubmissions.add(0, newChallengeSubmission);
            // Keeps the daily challenge's own submission reference pointing at the newest
            // submission.
            if (getDailyChallenge() != null) {
                getDailyChallenge().setSubmission(newChallengeSubmission);
            }
        }
    }

    public SnapshotChallenge getDailyChallenge() {
        return mDailyChallenge;
    }

    public String getFacebookID() {
        return mFacebookID == null? "" : mFacebookID;
    }

    public LeaderboardList getLeaderboardList() {
        return mFriends;
    }

    public Trophies getTrophies() {
        if (mTrophies == null) {
            mTrophies = new Trophies();
        }
        return mTrophies;
    }

    public String getDomainName() {
        // Uses the domain's full name rather than its short name. A missing domain and an empty
        // full name both yield "Planet Earth".
        return mDomain != null && mDomain.getFullName() != null && !mDomain.getFullName().isEmpty() ? mDomain.getFullName() : "Planet Earth";
    }

    public String getName() {
        // Joins the two names with a space even when one is empty, so the result is never null.
        return getFirstName() + " " + getLastName();
    }

    public String getFirstName() {
        return mFirstName == null ? "" : mFirstName;
    }

    public String getLastName() {
        return mLastName == null ? "" : mLastName;
    }

    public ArrayList<Compliment> getCompliments() {
        if (mCompliments == null) {
            mCompliments = new ArrayList<Compliment>();
        }
        return mCompliments;
    }

    public String getRelationshipStatus() {
        return mReplationship == null ? "" : mReplationship;
    }

    public void setRelationshipStatus(String relationshipStatus) {
        mReplationship = relationshipStatus;
    }

    public String getSnapchat() {
        return mSnapChat == null ? "" : mSnapChat;
    }

    public void setSnapChat(String snapchat) {
        mSnapChat = snapchat;
    }

    public String getDepartment() {
        return mDepartment == null ? "" : mDepartment;
    }

    public boolean getCanHeart() {
        return mCanHeart;
    }

    public void setDepartment(String department) {
        mDepartment = department;
    }

    public String getAvatarURL() {
        return mAvatarURL;
    }

    public String getAvatarURLLarge() {
        return mAvatarURLLarge;
    }

    public Referral getReferral() {
        return mReferral;
    }

    public void removeChallengeSubmission(String challengeSubmissionID) {
        // Builds a filtered copy first, then refills the existing list below, so a caller still
        // holding the list from getChallengeSubmissions sees the removal.
        ArrayList<ChallengeSubmission> newChallengeSubmissions = new ArrayList<ChallengeSubmission>();
        for (ChallengeSubmission cs :  getChallengeSubmissions()) {
            if (!cs.getID().equals(challengeSubmissionID)) {
                newChallengeSubmissions.add(cs);
            }
        }

        if (mChallengeSubmissions != null) {
            mChallengeSubmissions.clear();
            mChallengeSubmissions.addAll(newChallengeSubmissions);
        } else {
            mChallengeSubmissions = newChallengeSubmissions;
        }

        // The daily challenge's submission is cleared only when its ID matches the removed one, so
        // removing an older submission leaves the current one attached.
        if (getDailyChallenge() != null && getDailyChallenge().getUserChallengeSubmission() != null &&
                getDailyChallenge().getUserChallengeSubmission().getID().equals(challengeSubmissionID)) {
            getDailyChallenge().setSubmission(null);
        }
    }
    //endregion
}
