/*
 * Models a tag's label and colour plus the title, body and button texts of a yes/no dialog, all
 * read from JSON. Each text getter turns a missing string or dialog option into an empty string,
 * so callers need no null checks. The stored colour int is turned into an Android colour through
 * its hex form.
 */
package com.torletor.chitter.chitter.models;

import android.graphics.Color;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tag implements Serializable {

	private static final long serialVersionUID = 2;

	@Expose
	@SerializedName("text")
	private String mText;

	@Expose
	@SerializedName("colour")
	private int mColor;

	@Expose
	@SerializedName("dialog_text")
	private String mDialogText;

	@Expose
	@SerializedName("dialog_title")
	private String mDialogTitle;

	@Expose
	@SerializedName("no_option")
	private DialogOption mNoOption;

	@Expose
	@SerializedName("yes_option")
	private DialogOption mYesOption;

	public Tag(String text, int color) {
		mText = text;
		mColor = color;
	}

	/**
	 * Replaces a null text with "" in the field itself, so later reads and getStrippedText see the
	 * same value.
	 */
	public String getText() {
        if (mText == null) {
            mText = "";
        }
		return mText;
	}

	public String getStrippedText() {
        if (mText == null) {
            mText = "";
        }
		// Every non-ASCII character is dropped before trimming, so "Café ✓" becomes "Caf " and
		// then "Caf".
		String stripped = mText.replaceAll("[^\\p{ASCII}]", "");
		return stripped.trim();
	}

	public int getColor() {
        int color;
		try {
            // The hex of the int is parsed as a colour string, so 0x7933ff gives "#7933ff" and
            // 0x0000ff gives "#0000ff". Values too long for parseColor fall back to the default below.
            String hexColor = String.format("%06x", mColor);
			color = Color.parseColor("#" + hexColor);
		} catch (Exception e) {
			color = Color.parseColor("#7933ff");
		}
        return color;
  	}

	public String getDialogText() {
		return mDialogText == null ? "" : mDialogText;
	}

	public String getDialogTitle() {
		return mDialogTitle == null ? "" : mDialogTitle;
	}

	public String getYesText() {
		return ((mYesOption == null) || (mYesOption.getText() == null)) ? "" : mYesOption.getText();
	}

	public String getNoText() {
		return ((mNoOption == null) || (mNoOption.getText() == null)) ? "" : mNoOption.getText();
	}

}
