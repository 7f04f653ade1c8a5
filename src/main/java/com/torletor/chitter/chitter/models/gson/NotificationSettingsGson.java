/*
 * Holds seven on/off notification preferences, each serialized under its own key and paired with a
 * getter and a setter. Every flag starts true, so a newly built object enables all of them and a
 * response missing a key leaves that preference enabled.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSettingsGson {

	/**
	 * Covers new_comments_notifications; other_comments_notifications below is a separate flag
	 * with its own accessor pair.
	 */
	@Expose
	@SerializedName("new_comments_notifications")
	private boolean mNewComments = true;

	@Expose
	@SerializedName("other_comments_notifications")
	private boolean mOtherComments = true;

	@Expose
	@SerializedName("tag_notifications")
	private boolean mTags = true;

	@Expose
	@SerializedName("like_notifications")
	private boolean mLikes = true;

	@Expose
	@SerializedName("chat_notifications")
	private boolean mChats = true;

	@Expose
	@SerializedName("other_notifications")
	private boolean mOther = true;

	/**
	 * Its accessors are named getSnapshotNotifications and setSnapshotNotifications rather than
	 * following the shorter naming of the other flags.
	 */
	@Expose
	@SerializedName("snapshot_notifications")
	private boolean mSnapshots = true;

	public void setNewComments(boolean bool) {
		mNewComments = bool;
	}

	public boolean getNewComments() {
		return mNewComments;
	}

	public void setOtherComments(boolean bool) {
		mOtherComments = bool;
	}

	public boolean getOtherComments() {
		return mOtherComments;
	}

	public void setTags(boolean bool) {
		mTags = bool;
	}

	public boolean getTags() {
		return mTags;
	}

	public void setLikes(boolean bool) {
		mLikes = bool;
	}

	public boolean getLikes() {
		return mLikes;
	}

	public void setChats(boolean bool) {
		mChats = bool;
	}

	public boolean getChats() {
		return mChats;
	}

	public void setOther(boolean bool) {
		mOther = bool;
	}

	public boolean getOther() {
		return mOther;
	}

	public boolean getSnapshotNotifications() {
		return mSnapshots;
	}

	public void setSnapshotNotifications(boolean bool) {
		mSnapshots = bool;
	}
}
