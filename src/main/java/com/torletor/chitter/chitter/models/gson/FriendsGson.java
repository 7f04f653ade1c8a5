/*
 * Response model for the user's friend list and whether it meets a required count.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torletor.chitter.chitter.models.Friend;

import java.util.ArrayList;

public class FriendsGson {

	@Expose
	@SerializedName("enough_friends")
	private boolean mEnoughFriends = false;

	/**
	 * Stays -1 when the response omits total_friends.
	 */
	@Expose
	@SerializedName("total_friends")
	private int mTotalFriends = -1;

	/**
	 * Defaults to 5 when friends_required is absent; enough_friends is read from the response, not
	 * computed from these counts.
	 */
	@Expose
	@SerializedName("friends_required")
	private int mFriendsRequired = 5;

	@Expose
	@SerializedName("friends")
	private ArrayList<Friend> mFriends = new ArrayList<>();

	public boolean isEnoughFriends() {
		return mEnoughFriends;
	}

	public int getTotalFriends() {
		return mTotalFriends;
	}

	public int getRequiredFriends() {
		return mFriendsRequired;
	}

	public ArrayList<Friend> getFriends() {
		return mFriends;
	}

}
