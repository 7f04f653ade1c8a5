/*
 * Holds one notification, either filled by Gson from the @Expose fields using the JSON keys in
 * @SerializedName, or built from an Android Bundle of string extras by the Bundle constructor.
 * That constructor parses each value by hand and falls back to the same defaults as the field
 * initializers. Numeric codes are kept raw: getType maps mType onto the Type enum, and the status
 * methods compare mStatus with 1 (unseen), 2 (seen), 3 (read) and 4 (deleted). The remaining
 * methods return display-ready values: empty strings instead of null for most text, a short
 * relative age from timeSincePost, and a trophy drawable chosen by the vote value.
 */
package com.torletor.chitter.chitter.models;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torletor.chitter.chitter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class Notification extends ApiObject implements Serializable {

    /**
     * Version stamp for Java serialization; a serialized stream carrying a different value fails
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Default 5 maps to Type.OTHER in getType, and the Bundle constructor falls back to the same
     * "5".
     */
    @Expose
    @SerializedName("type")
    private int mType = 5;
    @Expose
    @SerializedName("value")
    private int mValue = 0;
    /**
     * Default 1 is the code isUnseen tests for, so a notification without a status counts as
     * unseen.
     */
    @Expose
    @SerializedName("status")
    private int mStatus = 1;
    /**
     * Only read and written through getCollapsed and setCollapsed; the Bundle constructor always
     * leaves it at 1.
     */
    @Expose
    @SerializedName("collapsed")
    private int mCollapsed = 1;
    @Expose
    @SerializedName("comment")
    private Reply mReply = null;
    /**
     * Defaults 6 and 1 are repeated as the fallback strings in the Bundle constructor, so both
     * ways of building agree when the keys are missing.
     */
    @Expose
    @SerializedName("hint_path_length")
    private int mHintPathLength = 6;
    @Expose
    @SerializedName("hint_step")
    private int mHintStep = 1;

    @Expose
    @SerializedName("id")
    private String mID;
    @Expose
    @SerializedName("post_id")
    private String mPostID;
    @Expose
    @SerializedName("comment_id")
    private String mCommentID;
    @Expose
    @SerializedName("challenge_id")
    private String mChallengeID;
    @Expose
    @SerializedName("title")
    private String mTitle;
    @Expose
    @SerializedName("preview")
    private String mPreview;
    @Expose
    @SerializedName("banner_message")
    private String mBannerMessage;
    @Expose
    @SerializedName("banner_title")
    private String mBannerTitle;
    @Expose
    @SerializedName("liked_user_image_url")
    private String mLikedUserImageUrl;
    @Expose
    @SerializedName("liked_user_name")
    private String mLikedUserName;
    @Expose
    @SerializedName("next_hint_image_url")
    private String mNextImageUrl;
    @Expose
    @SerializedName("liked_user_profile")
    private String mLikedUserProfileId;
    @Expose
    @SerializedName("facebook_id")
    private String mFacebookID;
    /**
     * Milliseconds since the epoch, as timeSincePost passes it to new Date(long); the Bundle
     * constructor uses the current time when the key is absent.
     */
    @Expose
    @SerializedName("created")
    private long mTime;
    @Expose
    @SerializedName("relationship_id")
    private String mRelationshipId;
    @Expose
    @SerializedName("can_request_hint")
    private boolean mCanRequestHint;
    @Expose
    @SerializedName("can_provide_hint")
    private boolean mCanProvideHint;
    @Expose
    @SerializedName("is_claimed")
    private boolean mIsClaimed;
    /**
     * Can be null after Gson when the key is absent, which is why getHints and addHint check for
     * null.
     */
    @Expose
    @SerializedName("hints")
    private ArrayList<String> mHints;
    @Expose
    @SerializedName("hint_image_url")
    private String mImageUrl;


    /**
     * Constants are not mapped by ordinal: getType switches on explicit numeric codes, and
     * unlisted codes such as 11 and 12 become UNKNOWN.
     */
    public enum Type {
        NEW_COMMENT,
        OTHERS_COMMENTED,
        VOTES,
        TAGGED,
        OTHER,
        SOMEONE_LIKES,
        MUTUAL_LIKE,
        POST_DELETED,
        CHAT_REPLY,
        CHAT_MESSAGE,
        REFERRAL_ANNOUNCEMENT,
        HINT,
        UNKNOWN,
        SNAPSHOT_OPEN
    }

    /**
     * The int codes used by the status methods run in this order, each one higher than the
     * constant's ordinal (UNSEEN is 1, DELETED is 4).
     */
    public enum Status {
        UNSEEN,
        SEEN,
        READ,
        DELETED
    }

    public enum Medal {
        BRONZE,
        SILVER,
        GOLD,
        PLATINUM,
        DOUBLE_PLATINUM,
        TRIPLE_PLATINUM
    }

    /**
     * Gson uses this no-argument constructor, so the field initializers run first and keys missing
     * from the JSON keep those defaults.
     */
    public Notification() {

    }

    /**
     * Every value is read as a String and converted here; the Gson instance is only used for the
     * nested "comment" and "hints" JSON strings.
     */
    public Notification(Bundle bundle) {
        Gson gson = new Gson();

        mID = bundle.getString("id", "");

        // A value that fails to parse is ignored, so the field keeps its initializer; for example
        // type "abc" leaves mType at 5 (OTHER).
        try {
            mType = Integer.parseInt(bundle.getString("type", "5"));
        } catch (Exception e) {

        }

        try {
            mValue = Integer.parseInt(bundle.getString("value", "0"));
        } catch (Exception e) {

        }

        // Absent keys leave these fields null; the getters for title, preview, banner and
        // liked-user fields then return "" instead.
        mPostID = bundle.getString("post_id", null);
        mCommentID = bundle.getString("comment_id", null);
        mChallengeID = bundle.getString("challenge_id", null);
        mTitle = bundle.getString("title", null);
        mPreview = bundle.getString("preview", null);
        mBannerMessage = bundle.getString("banner_message", null);
        mBannerTitle = bundle.getString("banner_title", null);
        mLikedUserImageUrl = bundle.getString("liked_user_image_url", null);
        mLikedUserName = bundle.getString("liked_user_name", null);
        mNextImageUrl = bundle.getString("next_hint_image_url", null);
        mLikedUserProfileId = bundle.getString("liked_user_profile", null);
        mFacebookID = bundle.getString("facebook_id", null);

        try {
            mStatus = Integer.parseInt(bundle.getString("status", "1"));
        } catch (Exception e) {

        }

        try {
            mHintPathLength = Integer.parseInt(bundle.getString("hint_path_length", "6"));
        } catch (Exception e) {

        }

        try {
            mHintStep = Integer.parseInt(bundle.getString("hint_step", "1"));
        } catch (Exception e) {

        }

        // Unlike the int fields, this parse has no try, so a non-numeric "created" value throws
        // NumberFormatException out of the constructor; an absent key gives the current time.
        mTime = Long.parseLong(bundle.getString("created", String.valueOf(new Date().getTime())));

        // "comment" holds a Reply as JSON text; a parse failure is swallowed and leaves mReply
        // null, which getPreview handles.
        if (!bundle.getString("comment", "").isEmpty()) {
            try {
                mReply = gson.fromJson(bundle.getString("comment"), Reply.class);
            } catch (Exception e) {

            }
        }

        // No default is given, so this stays null when the key is absent.
        mRelationshipId = bundle.getString("relationship_id");

        // Only the exact lowercase string "true" sets the flag; "TRUE", "1" or a missing key all
        // give false. The two flags below follow the same rule.
        if (bundle.getString("can_request_hint", "false").equals("true")) {
            mCanRequestHint = true;
        } else {
            mCanRequestHint = false;
        }

        if (bundle.getString("can_provide_hint", "false").equals("true")) {
            mCanProvideHint = true;
        } else {
            mCanProvideHint = false;
        }

        if (bundle.getString("is_claimed", "false").equals("true")) {
            mIsClaimed = true;
        } else {
            mIsClaimed = false;
        }

        // "hints" holds a JSON array of strings; any parse failure, including a literal null array
        // making Arrays.asList throw, resets mHints to null.
        if (!bundle.getString("hints", "").isEmpty()) {
            try {
                String[] tempHints = gson.fromJson(bundle.getString("hints"), (new TypeToken<String[]>() {
                }).getType());

                mHints = new ArrayList<String>(Arrays.asList(tempHints));
            } catch (Exception e) {
                mHints = null;
            }
        }

        // After this, a Bundle-built notification always has a non-null hint list, empty when the
        // key was missing or unparsable.
        if (mHints == null) {
            mHints = new ArrayList<>();
        }

        mImageUrl = bundle.getString("hint_image_url", null);

        mCollapsed = 1;
    }

    public String getFacebookID() {
        return mFacebookID;
    }

    /**
     * Shortens PrettyTime's English phrasing: "3 hours ago" becomes "3h" and "2 days ago" becomes
     * "2d". Plurals are replaced before singulars because replacing " minute" first would turn "5
     * minutes" into "5ms". Units not listed keep their word, so "2 months ago" becomes "2 months".
     */
    public String timeSincePost() {
        PrettyTime prettyTime = new PrettyTime();
        String time = prettyTime.format(new Date(mTime));

        // Any output mentioning "moments" is replaced whole, so it becomes "now" rather than going
        // through the unit replacements.
        if (time.contains("moments")) {
            time = "now";
        }

        return time.replace(" ago", "")
                .replace(" minutes", "m")
                .replace(" minute", "m")
                .replace(" hours", "h")
                .replace(" hour", "h")
                .replace(" days", "d")
                .replace(" day", "d")
                .replace(" weeks", "w")
                .replace(" week", "w");
    }

    public String getLikedUserIMageUrl() {
        return mLikedUserImageUrl == null ? "" : mLikedUserImageUrl;
    }

    public String getNextHintImageUrl() {
        return mNextImageUrl == null ? "" : mNextImageUrl;
    }

    public String getLikedUserName() {
        return mLikedUserName == null ? "" : mLikedUserName;
    }

    public int getHintStep() {
        return mHintStep;
    }

    public int getHintPathLength() {
        return mHintPathLength;
    }

    public String getLikedUserProfileId() {
        return mLikedUserProfileId == null ? "" : mLikedUserProfileId;
    }

    public String getChallengeID() {
        return mChallengeID;
    }

    public String getRelationshipId() {
        return mRelationshipId;
    }

    public boolean getCanRequestHint() {
        return mCanRequestHint;
    }

    /**
     * Returns the stored list itself when there is one, so changes made by callers affect this
     * notification; the empty list returned for null is not stored, so use addHint to add.
     */
    public ArrayList<String> getHints() {
        return mHints == null ? new ArrayList<>() : mHints;
    }

    public void addHint(String hint) {
        if (mHints == null) {
            mHints = new ArrayList<>();
        }

        mHints.add(hint);
    }

    public String getHintImageUrl() {
        return mImageUrl == null ? "" : mImageUrl;
    }

    /**
     * A plain post trophy is a VOTES notification that carries neither a challenge id nor a
     * comment id; either non-empty id routes it elsewhere.
     */
    public boolean isPostTrophyNotification() {
        return getType() == Notification.Type.VOTES && !isChallengeNotification() && !isCommentNotification();
    }

    public boolean isChallengeNotification() {
        return getChallengeID() != null && !getChallengeID().isEmpty();
    }

    public boolean isCommentNotification() {
        return getCommentId() != null && !getCommentId().isEmpty();
    }

    public int getCollapsed() {
        return mCollapsed;
    }

    public void setCollapsed(int num) {
        mCollapsed = num;
    }

    /**
     * Status codes are exclusive: exactly one of isUnseen, isSeen, isRead and isDeleted is true
     * for codes 1 to 4, and none is true for any other value.
     */
    public boolean isSeen() {
        return mStatus == 2;
    }

    public boolean isClaimed() {
        return mIsClaimed;
    }

    public void setIsClaimed(boolean bool) {
        mIsClaimed = bool;
    }

    public void setIsSeen() {
        mStatus = 2;
    }

    public boolean isRead() {
        return mStatus == 3;
    }

    public void setIsRead() {
        mStatus = 3;
    }

    public boolean isUnseen() {
        return mStatus == 1;
    }

    public boolean getCanProvideHint() {
        return mCanProvideHint;
    }

    public void setCanProvideHint(boolean bool) {
        mCanProvideHint = bool;
    }

    public void setIsUnseen() {
        mStatus = 1;
    }

    public void setCanRequestHint(Boolean bool) {
        mCanRequestHint = bool;
    }

    public boolean isDeleted() {
        return mStatus == 4;
    }

    public void setIsDeleted() {
        mStatus = 4;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Only CHAT_REPLY counts for the messages tab; CHAT_MESSAGE returns false.
     */
    public static boolean isMessagesTabNotification(Notification.Type type) {
        return type == Notification.Type.CHAT_REPLY;
    }

    public String getID() {
        return mID;
    }

    public String getTitle() {
        return mTitle == null ? "" : mTitle;
    }

    public String getPreview() {
        // Fallback order: the server preview if present; otherwise, for a CHAT_REPLY that has a
        // parsed reply, "<name> sent you a message.", where Reply.getName gives "Original Poster"
        // when the reply has no author; otherwise "".
        return mPreview == null ? ((mReply == null || getType() != Notification.Type.CHAT_REPLY) ? "" : mReply.getName() + " sent you a message.") : mPreview;
    }

    public String getBannerTitle() {
        return mBannerTitle == null ? "" : mBannerTitle;
    }

    public String getBannerMessage() {
        return mBannerMessage == null ? "" : mBannerMessage;
    }

    public String getCommentId() {
        return mCommentID;
    }

    public String getPostId() {
        return mPostID;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Each bound is exclusive: 24 gives bronze, 25 silver, 99 gold, 100 plat, 250 plat_2, 999
     * plat_9 and 1000 or more plat_inf. Zero and negative values fall into bronze.
     */
    public static int getUpVoteTrophyDrawable(int value) {
        if (value < 25) {
            return R.drawable.trophy_bronze;
        } else if (value < 50) {
            return R.drawable.trophy_silver;
        } else if (value < 100) {
            return R.drawable.trophy_gold;
        } else if (value < 200) {
            return R.drawable.trophy_plat;
        } else if (value < 300) {
            return R.drawable.trophy_plat_2;
        } else if (value < 400) {
            return R.drawable.trophy_plat_3;
        } else if (value < 500) {
            return R.drawable.trophy_plat_4;
        } else if (value < 600) {
            return R.drawable.trophy_plat_5;
        } else if (value < 700) {
            return R.drawable.trophy_plat_6;
        } else if (value < 800) {
            return R.drawable.trophy_plat_7;
        } else if (value < 900) {
            return R.drawable.trophy_plat_8;
        } else if (value < 1000) {
            return R.drawable.trophy_plat_9;
        } else {
            return R.drawable.trophy_plat_inf;
        }
    }

    public int getUpVoteTrophy() {
        return Notification.getUpVoteTrophyDrawable(mValue);
    }

    /**
     * Maps the raw server code to the enum on every call; codes outside the listed cases,
     * including 11, 12 and 0, give UNKNOWN.
     */
    public Type getType() {
        Type type;

        switch (mType) {
            case 1:
                type = Type.NEW_COMMENT;
                break;
            case 2:
                type = Type.OTHERS_COMMENTED;
                break;
            case 3:
                type = Type.VOTES;
                break;
            case 4:
                type = Type.TAGGED;
                break;
            case 5:
                type = Type.OTHER;
                break;
            case 6:
                type = Type.SOMEONE_LIKES;
                break;
            case 7:
                type = Type.MUTUAL_LIKE;
                break;
            case 8:
                type = Type.POST_DELETED;
                break;
            case 9:
                type = Type.CHAT_REPLY;
                break;
            case 10:
                type = Type.CHAT_MESSAGE;
                break;
            case 13:
                type = Type.REFERRAL_ANNOUNCEMENT;
                break;
            case 14:
                type = Type.HINT;
                break;
            case 15:
                type = Type.SNAPSHOT_OPEN;
                break;
            default:
                type = Type.UNKNOWN;
                break;
        }

        return type;
    }

    /**
     * Only comment and chat types can be grouped; the grouping count lives in mCollapsed.
     */
    public boolean isCollapsible() {
        Notification.Type type = getType();
        return type == Notification.Type.NEW_COMMENT ||
                type == Notification.Type.OTHERS_COMMENTED ||
                type == Notification.Type.CHAT_REPLY ||
                type == Notification.Type.CHAT_MESSAGE;
    }

    /**
     * Two notifications match when they have the same type and the same non-null post id from the
     * other side; null post ids never match. A null argument throws NullPointerException.
     */
    public boolean isSame(Notification otherNotification) {
        return otherNotification.getType() == getType() && otherNotification.getPostId() != null && otherNotification.getPostId().equals(getPostId());
    }

    public Reply getReply() {
        return mReply;
    }
}
