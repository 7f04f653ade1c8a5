/*
 * Response model that reads back the id the server assigns to newly created content.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentCreationReturnGson {

	@Expose
	@SerializedName("id")
	private String mID;

	public String getID() {
		return mID;
	}

}
