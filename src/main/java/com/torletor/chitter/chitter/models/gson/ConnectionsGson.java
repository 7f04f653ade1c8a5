/*
 * Response model with the mutual_hearts match list, which starts empty when the key is absent, and
 * the hearted_me_count number, which defaults to 0.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torletor.chitter.chitter.models.Match;

import java.util.ArrayList;

public class ConnectionsGson {

	@Expose
	@SerializedName("mutual_hearts")
	public ArrayList<Match> mMatches = new ArrayList<>();

	@Expose
	@SerializedName("hearted_me_count")
	public int mHeartedMeCount;

	public ArrayList<Match> getMatches() {
		return mMatches;
	}

}
