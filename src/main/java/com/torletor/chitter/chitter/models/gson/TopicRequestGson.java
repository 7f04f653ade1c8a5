/*
 * Request body proposing a topic, carrying its name and a description text, both stored as given.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopicRequestGson {

	@Expose
	@SerializedName("name")
	private String mName;

	@Expose
	@SerializedName("text")
	private String mText;

	public TopicRequestGson(String name, String text) {
		mName = name;
		mText = text;
	}

}
