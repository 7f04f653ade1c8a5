/*
 * Request body listing the notification IDs to send.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationIDsGson {

	@Expose
	@SerializedName("notification_ids")
	private ArrayList<String> mIDs = new ArrayList<>();

	public NotificationIDsGson(ArrayList<String> ids) {
		// Copies the given IDs into its own list, so later changes to the caller's list are not
		// sent; a null argument throws NullPointerException.
		mIDs.addAll(ids);
	}

}
