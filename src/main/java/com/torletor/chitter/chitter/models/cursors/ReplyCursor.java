/*
 * Paged result of Reply items; the list starts empty, so an absent results key gives an empty
 * list.
 */
package com.torletor.chitter.chitter.models.cursors;

import com.google.gson.annotations.Expose;
import com.torletor.chitter.chitter.models.Reply;

import java.util.ArrayList;

public class ReplyCursor extends Cursor {

	@Expose
	private ArrayList<Reply> results = new ArrayList<>();

	public ReplyCursor() {
		super();
	}

	@Override
	public ArrayList<Reply> getResults() {
		return results;
	}

}
