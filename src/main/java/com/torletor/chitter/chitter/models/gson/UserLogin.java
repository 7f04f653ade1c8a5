/*
 * Login request body carrying an access token, a share-code URL, a referrer user ID and a
 * fingerprint; only the token can be read back, through a getter.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLogin {

	@Expose
	@SerializedName("share_code_url")
	private String mShareCodeUrl;

	@Expose
	@SerializedName("facebook_token")
	private String mFacebookToken;

	@Expose
	@SerializedName("referrer_id")
	private String mReferrerID;

	@Expose
	@SerializedName("fingerprint")
	private String mFingerprint;

	/**
	 * Each argument is stored unchanged; the token comes first and the share-code URL second, so
	 * swapping them compiles silently.
	 */
	public UserLogin(String accessTokenString, String sharecodeURL, String referrerUserID, String fingerprint) {
		mFacebookToken = accessTokenString;
		mShareCodeUrl = sharecodeURL;
		mReferrerID = referrerUserID;
		mFingerprint = fingerprint;
	}

	public String getFacebookTokenString() {
		return mFacebookToken;
	}

}
