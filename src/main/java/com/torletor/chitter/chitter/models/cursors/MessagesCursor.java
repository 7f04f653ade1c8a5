/*
 * Paged result of Message items; the list starts empty, so a response without a results key yields
 * an empty list.
 */
package com.torletor.chitter.chitter.models.cursors;

import com.google.gson.annotations.Expose;
import com.torletor.chitter.chitter.models.Message;

import java.util.ArrayList;

public class MessagesCursor extends Cursor {

	@Expose
	private ArrayList<Message> results = new ArrayList<>();

	public MessagesCursor() {
		super();
	}

	@Override
	public ArrayList<Message> getResults() {
		return results;
	}

}
