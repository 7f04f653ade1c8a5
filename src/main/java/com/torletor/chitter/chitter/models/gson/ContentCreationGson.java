/*
 * Request body holding only the text of new content, serialized under the text key.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentCreationGson {

	@Expose
	@SerializedName("text")
	private String mText;

	public ContentCreationGson(String text) {
		mText = text;
	}

}
