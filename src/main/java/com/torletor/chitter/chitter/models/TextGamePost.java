/*
 * Extends a post with a caption nested two levels deep in JSON, under "game_json", then "caption",
 * then "text". Each level maps a missing object or string to "", so getCaption never returns null.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextGamePost extends Post {

	@Expose
	@SerializedName("game_json")
	protected TextGameGson mGameJson;
	
	public String getCaption() {
		return mGameJson == null ? "" : mGameJson.getTextField();
	}

	static class TextGameGson implements Serializable {

		private static final long serialVersionUID = 2;

		@Expose
		@SerializedName("caption")
		protected TextField mTextField;
		
		public String getTextField() {
			return mTextField == null ? "" : mTextField.getText();
		}
	}

	/**
	 * The innermost level, which holds the caption string itself.
	 */
	static class TextField implements Serializable {

		private static final long serialVersionUID = 2;

		@Expose
		@SerializedName("text")
		protected String mText;

		public String getText() {
			return mText == null ? "" : mText;
		}
	}

}
