/*
 * Models a chat thread from JSON: its IDs, participants, anonymity, colour code and latest
 * message, plus a local deleted flag. Its string helpers build list-row text from the first
 * participant and the latest message. When data is missing they substitute "?????", "Planet
 * Earth", "sent a picture" or the default colour "#4952D0". The copy constructor carries over
 * every JSON-backed field but not the deleted flag, and it reuses the same participant list and
 * message objects instead of copying them.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Chat extends ApiObject implements Serializable {
    //region Private Members
    private static final long serialVersionUID = 2L;

    @Expose @SerializedName("id") private String mID;
    @Expose @SerializedName("chat_id") private String mChatID;
    @Expose @SerializedName("participants") private ArrayList<ChatParticipant> mParticipants = new ArrayList<ChatParticipant>();
    @Expose @SerializedName("has_new_replies") private boolean mHasNew = false;
    @Expose @SerializedName("is_anonymous") private boolean mIsAnonymous = false;
    @Expose @SerializedName("hex_code") private String mHexCode = "#4952D0";
    private boolean mDeleted = false;

    @Expose @SerializedName("latest_message") private Message mLatestMessage;
    //endregion

    //region Class ChatParticipant
    public class ChatParticipant implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose @SerializedName("user") private Author mUser;
        @Expose @SerializedName("domain") private String mDomain;

        public Author getAuthor() {
            return mUser;
        }

        public String getUserName() {
            // Gives "?????" only when the user is missing; a present user with no names yields a
            // single space from Author.getName.
            return mUser  == null ? "?????" : mUser.getName();
        }

        public String getDomain() {
            return mDomain == null? "Planet Earth" : mDomain;
        }
    }
    //endregion

    //region Constructor
    public Chat(Chat chat) {
        // The source's relationship ID is stored in mID, which getRelationshipID returns, so the
        // two IDs keep their separate roles in the copy.
        mID = chat.getRelationshipID();
        mChatID = chat.getChatID();
        mParticipants = chat.getParticipants();
        mHasNew = chat.hasNewReplies();
        mIsAnonymous = chat.getIsAnonymous();
        mHexCode = chat.getHexCode();
        mLatestMessage = chat.getLatestMessage();
    }
    //endregion

    //region Public Getters/ Setters/ Add
    public String getRelationshipID() {
        return mID;
    }

    public String getHexCode() {
        return mHexCode == null ? "#4952D0" : mHexCode;
    }

    public void setHexCode(String colorCode) {
        mHexCode = colorCode;
    }

    public String getChatID() {
        return mChatID;
    }

    public ArrayList<ChatParticipant> getParticipants() {
        return mParticipants;
    }

    public boolean hasNewReplies() {
        return mHasNew;
    }

    public void setHasNewReplies(boolean bool) {
        mHasNew = bool;
    }

    public Message getLatestMessage() {
        return mLatestMessage;
    }

    public String getLatestMessageString() {
        String text = mLatestMessage  == null ? "" :
                (   mLatestMessage.getText() == null || mLatestMessage.getText().isEmpty() ?
                        "sent a picture" :
                        mLatestMessage.getText() );
        String name = mLatestMessage  == null ? "" : mLatestMessage.getName() + ": ";
        // Drops the sender prefix when the sender is the first participant. With participants [Bob
        // Ray] and a latest message "hi" from Ann Lee, the result is "Ann Lee: hi"; the same
        // message from Bob Ray gives "hi"; an empty text gives "sent a picture". When there are no
        // participants and the message has no author, both names are "?????", so the prefix is
        // dropped as well.
        if (mLatestMessage != null && getFirstParticipantName().equals(mLatestMessage.getName())) {
            name = "";
        }
        return name + text;
    }

    public boolean getIsAnonymous() {
        return mIsAnonymous;
    }

    public String getFirstParticipantName() {
        return mParticipants == null || mParticipants.isEmpty() ?
                "?????"
                : mParticipants.get(0).getUserName();
    }

    public String getFirstParticipantDomain() {
        return mParticipants == null || mParticipants.isEmpty() ?
                "Planet Earth"
                : mParticipants.get(0).getDomain();
    }

    public Author getFirstParticipantAuthor() {
        return mParticipants == null || mParticipants.isEmpty() ?
                null
                : mParticipants.get(0).getAuthor();
    }

    public String getNewestReplyText() {
        // Uses the author's first name and a " : " separator, unlike getLatestMessageString. A
        // message from Ann with no text gives "Ann : sent a picture", and a missing author gives
        // "?????" as the name.
        return mLatestMessage == null ? "" :
                (mLatestMessage.getAuthor() == null ? "?????" : mLatestMessage.getAuthor().getFirstName()) +
                        (mLatestMessage.getText() == null || mLatestMessage.getText().isEmpty() ? " : sent a picture" : " : " + mLatestMessage.getText());
    }

    public void setDeleted() {
        mDeleted = true;
    }

    public boolean isDeleted() {
        return mDeleted;
    }

    //endregion
}
