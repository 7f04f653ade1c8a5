/*
 * A Post subclass for a photo challenge. It adds which submission sources are allowed, a
 * description, an end time and the user's own submission. isSnapshotOutOfDate judges expiry from
 * the end timestamp and the current-challenge flag, and getText falls back to the description when
 * the post text is empty.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnapshotChallenge extends Post implements Serializable {

    private static final long serialVersionUID = 3L;

    @Expose
    @SerializedName("gallery_submission")
    private boolean mGallerySubmission;
    @Expose
    @SerializedName("camera_submission")
    private boolean mCameraSubmission;
    @Expose
    @SerializedName("description")
    private String mDescription;
    /**
     * Seconds since the epoch held as a double; isSnapshotOutOfDate multiplies it by 1000 to get
     * milliseconds.
     */
    @Expose
    @SerializedName("end_date_timestamp")
    private double mEndDateTimestamp;
    @Expose
    @SerializedName("is_current_challenge")
    private boolean mIsCurrent;
    @Expose
    @SerializedName("user_submission")
    private ChallengeSubmission mUserChallengeSubmission;

    public ChallengeSubmission getUserChallengeSubmission() {
        return mUserChallengeSubmission;
    }

    /**
     * Replaces a null description with "" and stores it, so later reads of mDescription, including
     * in getText, see "" as well.
     */
    public String getDescription() {
        if (mDescription == null)
            mDescription = "";

        return mDescription;
    }

    public boolean isGalleryAllowed() {
        return mGallerySubmission;
    }

    public boolean isCameraAllowed() {
        return mCameraSubmission;
    }

    public void setSubmission(ChallengeSubmission submission) {
        mUserChallengeSubmission = submission;
    }

    public String getSubmissionName () {
        return "Submission";
    }

    @Override
    public String getReplyCTA() {
        return "Submit a Snapshot";
    }

    public boolean isCurrentChallenge() {
        return mIsCurrent;
    }

    /**
     * For example, 12.5 seconds becomes 12500 ms. The challenge is out of date once the clock
     * passes that value or when it is not marked current; a missing timestamp of 0 makes it out of
     * date at once.
     */
    public boolean isSnapshotOutOfDate() {
        long endTimestamp = (long)(mEndDateTimestamp * 1000);
        return  System.currentTimeMillis() > endTimestamp || !mIsCurrent;
    }

    @Override
    public String getText() {
        // Falls back to mDescription directly, which is still null if it was never set and
        // getDescription has not yet normalized it.
        return mText != null && !mText.isEmpty() ? mText : mDescription;
    }

}
