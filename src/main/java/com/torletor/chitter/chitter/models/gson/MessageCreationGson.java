/*
 * Request body for sending a chat message, holding only its text under the text key.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageCreationGson {

	@Expose
	@SerializedName("text")
	private String mText;

	public MessageCreationGson(String text) {
		mText = text;
	}

}
