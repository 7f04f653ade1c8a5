/*
 * Paged result of Post items plus a can_post flag, which stays false when the response omits it.
 */
package com.torletor.chitter.chitter.models.cursors;

import com.google.gson.annotations.Expose;
import com.torletor.chitter.chitter.models.Post;

import java.util.ArrayList;

public class PostCursor extends Cursor {

	@Expose protected boolean can_post = false;
	@Expose private ArrayList<Post> results = new ArrayList<>();

	@Override
	public ArrayList<Post> getResults() {
		// Covers results arriving as JSON null by returning a fresh empty list, which is not
		// stored back.
		return results == null ? new ArrayList<Post>() : results;
	}

	public boolean getCanPost() {
		return can_post;
	}

}
