/*
 * Request body carrying one free-text bug report string under the report key.
 */
package com.torletor.chitter.chitter.models.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BugGson {

	@Expose
	@SerializedName("report")
	private String mReport;

	public BugGson(String report) {
		mReport = report;
	}

}
