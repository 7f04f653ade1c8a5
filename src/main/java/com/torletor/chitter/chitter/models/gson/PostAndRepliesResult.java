package com.torletor.chitter.chitter.models.gson;

import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.cursors.ReplyCursor;

/**
 * Bundles a post with a cursor over its replies. Both are stored as given, nulls included.
 */
public class PostAndRepliesResult {

	// Instance Variables

	private ReplyCursor mCursor;
	private Post mPost;

	// Constructors

	/**
	 * If you don't know how this constructor is called, read the documentation for the getPostAndRepliesResult method.
	 *
	 * @see #getPostAndRepliesResult
	 */
	public PostAndRepliesResult(ReplyCursor cursor, Post post) {
		mPost = post;
		mCursor = cursor;
	}

	// Getters / Setters

	public ReplyCursor getCursor() {
		return mCursor;
	}

	public Post getPost() {
		return mPost;
	}

	/**
	 * Static constructor for creating new instances of this class. This method's signature is consistent with the
	 * constructor for this class, so be sure to check there if you want to know the arguments passed into this
	 * method.
	 *
	 * @return the instance
	 * @see PostAndRepliesResult#PostAndRepliesResult(ReplyCursor, Post)
	 */
	public static PostAndRepliesResult getPostAndRepliesResult(ReplyCursor cursor, Post post) {
		return new PostAndRepliesResult(cursor, post);
	}

}
