/*
 * Holds the text, optional media URI, friend tags and extra properties of a post to upload,
 * exposing them through the uploader's model interface. Text is trimmed on construction. Only
 * text, tagged_friends and friend_tag carry @Expose, so the URI and props stay on the client. Each
 * constructor picks one tagging mode: a list of friend IDs, a friend-tag flag, or neither.
 */
package com.torletor.chitter.chitter.models.gson;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torletor.chitter.chitter.interfaces.posts.AbstractPostUploader;
import com.torletor.chitter.chitter.models.Friend;

import java.util.ArrayList;

import org.json.JSONObject;

public class AbstractPostUpload implements AbstractPostUploader.AbstractPostUploadModel {

	@Expose
	@SerializedName("text")
	private String mText = "";

	private String mUri = null;

	@Expose
	@SerializedName("tagged_friends")
	private ArrayList<String> mTags = null;

	@Expose
	@SerializedName("friend_tag")
	private Boolean mFriendTag = false;
	private JSONObject mProps;

	public AbstractPostUpload(String text, String uri) {
		mText = cleanText(text);
		mUri = cleanUri(uri);
		mTags = null;
		mFriendTag = false;
	}

	/**
	 * Converts the friends to their IDs, and a null or empty list leaves mTags null; mFriendTag is
	 * set to null here, unlike the false the other constructors use.
	 */
	public AbstractPostUpload(String text, String uri, ArrayList<Friend> tags) {
		mText = cleanText(text);
		mUri = cleanUri(uri);
		mTags = cleanTags(tags);
		mFriendTag = null;
	}

	public AbstractPostUpload(String text, String uri, boolean friendTag) {
		mText = cleanText(text);
		mUri = cleanUri(uri);
		mTags = null;
		mFriendTag = friendTag;
	}

	/**
	 * Same as the flag constructor but also keeps the props object; every other constructor leaves
	 * mProps null.
	 */
	public AbstractPostUpload(String text, String uri, boolean friendTag, JSONObject props) {
		mText = cleanText(text);
		mUri = cleanUri(uri);
		mTags = null;
		mFriendTag = friendTag;
		mProps = props;
	}

	@Override
	public JSONObject getProps() {
		return mProps;
	}

	@Override
	public String getText() {
		return mText;
	}

	@Override
	public String getUri() {
		return mUri;
	}

	@Override
	public ArrayList<String> getTags() {
		return mTags;
	}

	@Override
	public ArrayList<String> getFriendTagAnalytics() {
		// Builds a new list on each call: ["Friend"] only when the flag is true, otherwise empty.
		ArrayList<String> tags = new ArrayList<>();
		// mFriendTag is null when friends were tagged individually
		if (Boolean.TRUE.equals(mFriendTag)) {
			tags.add("Friend");
		}
		return tags;
	}

	@Override
	public boolean isEmpty() {
		// cleanText turns null or whitespace-only text into "", so ("  ", null) counts as empty
		// while ("  ", "x.jpg") does not.
		return (mText == null || mText.isEmpty()) && mUri == null;
	}

	@Override
	public boolean hasGif() {
		// Suffix check ignores case, so "IMG.GIF" counts, but a URI with anything after the
		// extension, such as a query string, does not.
		return mUri != null && mUri.toLowerCase().endsWith(".gif");
	}

	@Override
	public boolean hasImage() {
		// Any non-null URI counts as an image, GIFs included, so hasGif being true implies
		// hasImage is true.
		return mUri != null;
	}

	private String cleanText(String text) {
		// Trims surrounding whitespace, so "  hi " becomes "hi"; null or all-whitespace input
		// becomes "" rather than null.
		return text == null || TextUtils.isEmpty(text.trim()) ? "" : text.trim();
	}

	private String cleanUri(String uri) {
		return uri == null ? null : uri;
	}

	private ArrayList<String> cleanTags(ArrayList<Friend> tags) {
		ArrayList<String> tagIDs;
		// A null or empty friend list maps to null rather than to an empty list.
		if (tags == null || tags.isEmpty()) {
			tagIDs = null;
		} else {
			tagIDs = new ArrayList<>();
			for (Friend friend : tags) {
				// Each Friend contributes its ID in input order; duplicate friends give duplicate
				// IDs.
				tagIDs.add(friend.getID());
			}
		}
		return tagIDs;
	}

}
