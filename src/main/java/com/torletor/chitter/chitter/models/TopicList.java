/*
 * Groups topics under a header string from JSON. Its getters give "" or a new empty list when a
 * key is absent.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicList extends ApiObject {

	@Expose
	@SerializedName("header")
	public String mHeader;

	@Expose
	@SerializedName("topics")
	public ArrayList<Topic> mTopics;

	public String getHeader() {
		return mHeader == null ? "" : mHeader;
	}

	public ArrayList<Topic> getTopics() {
		return mTopics == null ? new ArrayList<Topic>() : mTopics;
	}

}
