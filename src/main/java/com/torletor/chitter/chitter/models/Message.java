/*
 * Represents one chat message, parsed from JSON or built locally when the user sends one, and
 * formats its age as a short label. The constructor takes the chat ID from the Chat. For anonymous
 * chats it leaves the author null, which makes getName return "?????" and getAuthorImage return
 * null.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class Message extends ApiObject implements Serializable {
    //region Private Members
    private static final long serialVersionUID = 0L;
    @Expose @SerializedName("id") protected String mID;
    @Expose @SerializedName("chat_id") protected String mChatID;
    @Expose @SerializedName("author") protected Author mAuthor;
    /**
     * Creation time in epoch milliseconds, set to the current time by the constructor and read by
     * timeSincePost.
     */
    @Expose @SerializedName("created") protected long mTime;
    @Expose @SerializedName("text") protected String mText;
    @Expose @SerializedName("image_url") public String mImageURL;
    @Expose @SerializedName("thumbnail_url") public String mThumbnailURL;
    @Expose @SerializedName("can_delete") protected boolean mCanDelete;
    //endregion

    //region Constructor
    public Message(String id, String text, Chat chat, UserProfile userProfile) {
        mCanDelete = false;
        if (chat.getIsAnonymous()) {
            mAuthor = null;
        } else {
            mAuthor = userProfile.getAuthor();
        }
        mChatID = chat.getChatID();
        mCanDelete = true;
        mID = id;
        mText = text;
        mTime = new Date().getTime();
    }
    //endregion

    //region Public Getters/Setters
    public String getName() {
        return mAuthor == null ? "?????" : mAuthor.getName();
    }

    public boolean getCanDelete() {
        return mCanDelete;
    }

    public String getID() {
        return mID;
    }

    public String getChatID() {
        return mChatID;
    }

    public String getImageURL() {
        return  mImageURL;
    }

    public String getThumbnailURL() {
        return mThumbnailURL;
    }

    public String getAuthorImage() {
        return mAuthor != null ? mAuthor.getAvatarURL() : null;
    }

    /**
     * Points both the full image and the thumbnail at the same URL.
     */
    public void setUrl(String url) {
        mThumbnailURL = url;
        mImageURL = url;
    }


    public String getText() {
        return mText;
    }

    public Author getAuthor() {
        return mAuthor;
    }

    public String timeSincePost() {
        PrettyTime timeBuilder = new PrettyTime();
        // The text is shortened from PrettyTime's English output below: "3 hours ago" becomes
        // "3h", "1 month ago" becomes "1mo" and "2 weeks ago" becomes "2w".
        String timeSince = timeBuilder.format(new Date(mTime));

        // PrettyTime describes very recent times with "moments", which becomes "now" before the
        // unit shortening.
        if (timeSince.contains("moments")) {
            timeSince = "now";
        }

        // Plural units are replaced before singular ones so no trailing "s" is left over
        return timeSince.replace(" ago", "").replace(" minutes", "m")
                .replace(" minute", "m").replace(" hours", "h").replace(" hour", "h")
                .replace(" days", "d").replace(" day", "d")
                .replace(" weeks", "w").replace(" week", "w")
                .replace(" months", "mo").replace(" month","mo")
                .replace(" years", "y").replace(" year", "y");
    }
    //endregion
}
