/*
 * Holds a spotlight's ID, name and locked flag as read from the JSON keys "id", "name" and
 * "is_locked", exposed only through getters.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Spotlight extends ApiObject {

	@Expose
	@SerializedName("id")
	private int mID;

	@Expose
	@SerializedName("is_locked")
	private boolean mIsLocked;

	@Expose
	@SerializedName("name")
	private String mName;

	public String getName() {
		return mName;
	}

	public int getID() {
		return mID;
	}

	public boolean getIsLocked() {
		return mIsLocked;
	}

}
