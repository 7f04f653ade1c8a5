/*
 * Holds a user's profile as parsed from JSON: author, token, emails, friends data, activity
 * counts, and experiment and promotion names. Most getters cover gaps: missing names become "",
 * the first email supplies the primary address and current domain, and absent friends data gives
 * fixed defaults. setEmails swaps in a new email list and merges the first email's experiments
 * into the profile's own list. The increment methods change the post and comment counts in place.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torletor.chitter.chitter.models.gson.FriendsGson;

import java.util.ArrayList;

public class UserProfile {

	@Expose
	@SerializedName("author")
	private Author mAuthor;

	@Expose
	@SerializedName("was_created")
	private boolean mIsNew = false;

	@Expose
	@SerializedName("share")
	private String mShare;

	@Expose
	@SerializedName("user_emails")
	private ArrayList<UserEmail> mUserEmails;

	@Expose
	@SerializedName("token")
	private String mToken;

	@Expose
	@SerializedName("facebook_friends")
	private FriendsGson mFacebookFriends;

	@Expose
	@SerializedName("facebook_id")
	private String mFacebookID = "";

	@Expose
	@SerializedName("post_count")
	private int mPostCount = 0;

	@Expose
	@SerializedName("comment_count")
	private int mCommentCount = 0;

	@Expose
	@SerializedName("challenge_submission_count")
	private int mChallengeSubmissionCount = 0;

	@Expose
	@SerializedName("gender")
	private String mGender = "";

	@Expose
	@SerializedName("experiments")
	private ArrayList<String> mExperiments;

	@Expose
	@SerializedName("promotions")
	private ArrayList<String> mPromotions;

	public ArrayList<String> getPromotions() {
		return mPromotions == null ? new ArrayList<String>() : mPromotions;
	}

	public ArrayList<UserEmail> getEmails() {
		return mUserEmails;
	}

	/**
	 * Prefixes the raw value with "Token ", so a stored "abc123" is returned as "Token abc123".
	 */
	public String getToken() {
		return "Token " + mToken;
	}

	public String getFacebookID() {
		return mFacebookID;
	}

	public String getGender() {
		return mGender;
	}

	public Domain getCurrentDomain() {
		// Only the first email counts, and a missing list, an empty list or a first email without
		// a domain each give null.
		if (mUserEmails == null || mUserEmails.size() == 0 || mUserEmails.get(0).getDomain() == null) {
			return null;
		} else {
			return mUserEmails.get(0).getDomain();
		}
	}

	public ArrayList<Friend> getFriends() {
		return mFacebookFriends == null ? new ArrayList<Friend>() : mFacebookFriends.getFriends();
	}

	public int getRequiredFriends() {
		return mFacebookFriends == null ? 5 : mFacebookFriends.getRequiredFriends();
	}

	public Author getAuthor() {
		return mAuthor;
	}

	public String getName() {
		return (mAuthor == null || mAuthor.getName() == null) ? "" : mAuthor.getName();
	}

	public String getFirstName() {
		return (mAuthor == null || mAuthor.getFirstName() == null) ? "" : mAuthor.getFirstName();
	}

	public String getLastName() {
		return (mAuthor == null || mAuthor.getLastName() == null) ? "" : mAuthor.getLastName();
	}

	public String getPrimaryEmail() {
		return mUserEmails == null || mUserEmails.size() == 0 ? null : mUserEmails.get(0).getEmail();
	}

	public boolean isNew() {
		return mIsNew;
	}

	public void setEmails(ArrayList<UserEmail> userEmails) {
		mUserEmails = userEmails;
		UserEmail email = mUserEmails == null || mUserEmails.size() == 0 ? null
				: mUserEmails.get(0);

		// Only the first email's experiments are merged, and addAll appends, so calling setEmails
		// twice with the same list repeats its entries.
		ArrayList<String> emailExperiments = email == null ? null : email
				.getExperiments();
		if (emailExperiments != null) {
			// Goes through getExperiments rather than the field, so a null list is created and
			// kept before the merge.
			getExperiments().addAll(emailExperiments);
		}
	}

	public int getFriendCount() {
		// -1 marks that no friends data was loaded, which sets it apart from a real count of 0.
		return mFacebookFriends == null ? -1 : mFacebookFriends.getTotalFriends();
	}

	public void setFriends(FriendsGson friends) {
		mFacebookFriends = friends;
	}

	public String getShare() {
		return mShare;
	}

	public int getPostCount() {
		return mPostCount;
	}

	public int getSnapshotCount() {
		return mChallengeSubmissionCount;
	}

	public int getCommentCount() {
		return mCommentCount;
	}

	/**
	 * Unlike getPromotions, this stores the list it creates for a null field, so additions made
	 * through the returned list are kept.
	 */
	public ArrayList<String> getExperiments() {
		if (mExperiments == null) {
			mExperiments = new ArrayList<String>();
		}
		return mExperiments;
	}

	public void incrementPostCount() {
		mPostCount++;
	}

	public void incrementCommentCount() {
		mCommentCount++;
	}

}
