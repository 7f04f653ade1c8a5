/*
 * Maps a Graph-style friends page: the data array of FacebookFriend items, a paging object with
 * the next link, and a summary with total_count.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torletor.chitter.chitter.models.FacebookFriend;

import java.util.ArrayList;

public class GraphFriendsWrapper {

	@Expose
	@SerializedName("paging")
	private Paging mPaging;

	@Expose
	@SerializedName("summary")
	private Summary mSummary;

	@Expose
	@SerializedName("data")
	private ArrayList<FacebookFriend> mFacebookFriends;

	/**
	 * Null when the response has no data key, since this field has no initializer.
	 */
	public ArrayList<FacebookFriend> getFriends() {
		return mFacebookFriends;
	}

	public Paging getPaging() {
		return mPaging;
	}

	public Summary getSummary() {
		return mSummary;
	}

	/**
	 * Holds the next-page link read from paging.next.
	 */
	public class Paging {

		@Expose
		@SerializedName("next")
		private String mNext;

	}

	/**
	 * Holds the total count read from summary.total_count.
	 */
	public class Summary {

		@Expose
		@SerializedName("total_count")
		private int mCount;

	}

}
