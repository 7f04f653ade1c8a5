/*
 * Body carrying one hint string under the hint key, held in a public field.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HintGson {

	@Expose
	@SerializedName("hint")
	public String mHint;

	public HintGson(String hint) {
		mHint = hint;
	}

}
