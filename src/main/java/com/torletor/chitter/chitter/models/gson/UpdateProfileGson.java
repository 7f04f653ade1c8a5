/*
 * Request body for profile edits, with snapchat, department and relationship strings.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateProfileGson {

	@Expose
	@SerializedName("snapchat")
	private String mSnapchat;

	@Expose
	@SerializedName("department")
	private String mDepartment;

	@Expose
	@SerializedName("relationship")
	private String mRelationship;

	/**
	 * Parameters start with relationship, unlike the field order; each value is stored as given,
	 * nulls included.
	 */
	public UpdateProfileGson(String relationship, String snapchat, String department) {
		mRelationship = relationship;
		mSnapchat = snapchat;
		mDepartment = department;
	}

}
