/*
 * Plain holder that pairs a chat list with a friends response so both can be passed on as one
 * value; it has no Gson annotations.
 */
package com.torletor.chitter.chitter.models.gson;

import com.torletor.chitter.chitter.models.Chat;

import java.util.ArrayList;

public class FriendsAndChatsResult {

	// Instance Variables

	private ArrayList<Chat> mChats;
	private FriendsGson mFriendsGson;

	// Constructors

	public FriendsAndChatsResult(ArrayList<Chat> chats, FriendsGson friendsGson) {
		mChats = chats;
		mFriendsGson = friendsGson;
	}

	// Getters

	public ArrayList<Chat> getChats() {
		return mChats;
	}

	public FriendsGson getFriendsGson() {
		return mFriendsGson;
	}

	// Static Constructor

	public static FriendsAndChatsResult getFriendsAndChatsResult(ArrayList<Chat> chats, FriendsGson friendsGson) {
		// Static factory that takes the same arguments as the constructor and stores both
		// references as given, nulls included.
		return new FriendsAndChatsResult(chats, friendsGson);
	}

}
