/*
 * Request body wrapping a single email address string under the email key.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailGson {

	@Expose
	@SerializedName("email")
	private String mEmail;

	public EmailGson(String email) {
		mEmail = email;
	}

}
