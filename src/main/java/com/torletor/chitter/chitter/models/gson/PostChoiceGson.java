/*
 * Request body sending an integer choice_type for a post, stored exactly as passed in.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostChoiceGson {

	@Expose
	@SerializedName("choice_type")
	private int mChoiceType;

	public PostChoiceGson(int choice) {
		mChoiceType = choice;
	}

}
