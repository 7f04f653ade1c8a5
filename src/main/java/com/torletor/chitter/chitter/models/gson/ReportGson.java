/*
 * Request body for reporting content: each category is sent as the string "1" when flagged and "0"
 * otherwise, and getType reduces the flags to one enum value.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportGson {

	@Expose
	@SerializedName("adult_content")
	private String mAdultContent = "0";

	@Expose
	@SerializedName("bullying")
	private String mBullying = "0";

	@Expose
	@SerializedName("harassment")
	private String mHarassment = "0";

	@Expose
	@SerializedName("threatening")
	private String mThreatening = "0";

	@Expose
	@SerializedName("suicide")
	private String mSuicide = "0";

	@Expose
	@SerializedName("other")
	private String mOther = "0";

	@Expose
	@SerializedName("personal")
	private String mPersonal = "0";

	/**
	 * The argument order differs from the field order, with suicide and other coming before
	 * harassment and threatening; personal is never set here and stays "0".
	 */
	public ReportGson(boolean adult_content, boolean bullying, boolean suicide, boolean other, boolean harassment, boolean threatening) {
		if (adult_content) {
			mAdultContent = "1";
		}
		if (bullying) {
			mBullying = "1";
		}
		if (suicide) {
			mSuicide = "1";
		}
		if (other) {
			mOther = "1";
		}
		if (threatening) {
			mThreatening = "1";
		}
		if (harassment) {
			mHarassment = "1";
		}
	}

	public Type getType() {
		// Returns the first set flag in fixed priority: adult, bullying, suicide, threatening,
		// harassment. For example, bullying plus harassment gives BULLYING, while no flags, or
		// only other, gives OTHER.
		return mAdultContent.equals("1") ? Type.PORN : mBullying.equals("1") ? Type.BULLYING : mSuicide.equals("1") ? Type.SUICIDE : mThreatening.equals("1") ? Type.THREAT : mHarassment.equals("1") ? Type.HARASSMENT : Type.OTHER;
	}

	public enum Type {THREAT, BULLYING, PORN, SUICIDE, PERSONAL, OTHER, HARASSMENT}

}
