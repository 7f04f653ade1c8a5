/*
 * Carries a user's point totals, highest comment vote and counts of bronze, silver, gold and
 * platinum trophies as read from JSON, with one getter per value and no setters.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Trophies implements Serializable {

	/**
	 * Every field starts at 0, so a key missing from the JSON reads as 0 rather than leaving the
	 * value undefined.
	 */
	@Expose
	@SerializedName("total_points")
	private int mTotalPoints = 0;

	@Expose
	@SerializedName("comment_points")
	private int mCommentPoints = 0;

	@Expose
	@SerializedName("post_points")
	private int mPostPoints = 0;

	@Expose
	@SerializedName("bonus_points")
	private int mBonusPoints = 0;

	/**
	 * Filled from "highest_comment_vote", so it reflects comment votes rather than post votes.
	 */
	@Expose
	@SerializedName("highest_comment_vote")
	private int mHighestVote = 0;

	@Expose
	@SerializedName("bronze")
	private int mBronzeCount = 0;

	@Expose
	@SerializedName("silver")
	private int mSilverCount = 0;

	@Expose
	@SerializedName("gold")
	private int mGoldCount = 0;

	@Expose
	@SerializedName("platinum")
	private int mPlatinumCount = 0;

	public int getTotalPoints() {
		return mTotalPoints;
	}

	public int getCommentPoints() {
		return mCommentPoints;
	}

	public int getPostPoints() {
		return mPostPoints;
	}

	public int getBonusPoints() {
		return mBonusPoints;
	}

	public int getHighestVote() {
		return mHighestVote;
	}

	public int getBronzeCount() {
		return mBronzeCount;
	}

	public int getSilverCount() {
		return mSilverCount;
	}

	public int getGoldCount() {
		return mGoldCount;
	}

	public int getPlatinumCount() {
		return mPlatinumCount;
	}

}
