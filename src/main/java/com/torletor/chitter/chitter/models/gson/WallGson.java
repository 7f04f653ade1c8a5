/*
 * Response model for the wall, holding its topic lists and domains.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torletor.chitter.chitter.models.Domain;
import com.torletor.chitter.chitter.models.TopicList;

import java.util.ArrayList;

public class WallGson {

	@Expose
	@SerializedName("topicslist")
	private ArrayList<TopicList> mLists;

	@Expose
	@SerializedName("domains")
	private ArrayList<Domain> mDomains;

	public ArrayList<TopicList> getLists() {
		// Both getters return a new empty list when the key was absent or null, so callers can
		// iterate without a null check; that list is not stored.
		return mLists == null ? new ArrayList<TopicList>() : mLists;
	}

	public ArrayList<Domain> getDomains() {
		return mDomains == null ? new ArrayList<Domain>() : mDomains;
	}

}
