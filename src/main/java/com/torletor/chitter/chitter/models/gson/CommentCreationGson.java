/*
 * Request body for a new comment: its text and the IDs of tagged friends, both stored exactly as
 * the caller passes them.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentCreationGson {

	@Expose
	@SerializedName("text")
	private String mText;

	@Expose
	@SerializedName("tagged_friends")
	private ArrayList<String> mTags;

	public CommentCreationGson(String text, ArrayList<String> tags) {
		mText = text;
		mTags = tags;
	}

}
