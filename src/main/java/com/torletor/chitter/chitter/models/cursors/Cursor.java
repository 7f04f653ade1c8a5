/*
 * Gson-mapped base for paged results: holds the previous, next and cursor strings, returning ""
 * for a missing cursor, while subclasses supply the typed result list.
 */
package com.torletor.chitter.chitter.models.cursors;

import com.google.gson.annotations.Expose;
import com.torletor.chitter.chitter.models.ApiObject;

import java.util.ArrayList;

public abstract class Cursor {

	@Expose protected String previous;
	@Expose protected String next;
	@Expose protected String cursor;

	public String getCursorURL() {
		return cursor == null ? "" : cursor;
	}

	public abstract ArrayList<? extends ApiObject> getResults();

}
