/*
 * Bundles an activity result's request code, result code and Intent into one event; the fields are
 * public and can be changed after construction.
 */
package com.torletor.chitter.chitter.events;

import android.content.Intent;

public class ReturnFromRequestFriends {
	public int mResultCode;
	public int mRequestCode;
	public Intent mData;
	
	public ReturnFromRequestFriends(int requestCode, int resultCode, Intent data) {
		mRequestCode = requestCode;
		mResultCode = resultCode;
		mData = data;
	}
	
}
