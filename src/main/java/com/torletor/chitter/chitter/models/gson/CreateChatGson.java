/*
 * Request body for starting a chat: a participants list holding the single given ID, with
 * is_anonymous always sent as true.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreateChatGson {

	@Expose
	@SerializedName("participants")
	private ArrayList<String> mParticipants = new ArrayList<>();

	@Expose
	@SerializedName("is_anonymous")
	private boolean mIsAnonymous = true;

	public CreateChatGson(String facebookID) {
		mParticipants.add(facebookID);
	}
}
