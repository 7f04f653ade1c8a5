/*
 * Holds one of a user's email addresses with its ID, confirmation state, domain, high-school flag
 * and experiment names, all filled from JSON.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserEmail {

	@Expose
	@SerializedName("id")
	private String mID;

	@Expose
	@SerializedName("experiments")
	private ArrayList<String> mExperiments;

	@Expose
	@SerializedName("email")
	private String email;

	@Expose
	@SerializedName("is_confirmed")
	private boolean isConfirmed;

	@Expose
	@SerializedName("domain")
	private Domain domain;

	@Expose
	@SerializedName("is_highschool")
	private boolean mIsHighschool;

	public String getEmail() {
		return email;
	}

	public boolean IsConfirmed() {
		return isConfirmed;
	}

	public Domain getDomain() {
		return domain;
	}

	public boolean getIsHighSchool() {
		return mIsHighschool;
	}

	/**
	 * A missing list yields a new empty list that is not kept, so adding to the result changes
	 * nothing here.
	 */
	public ArrayList<String> getExperiments() {
		return mExperiments == null ? new ArrayList<String>() : mExperiments;
	}
}
