/*
 * Models a topic with an ID, a name and a favourite flag. Equality and hashing go by ID alone,
 * while natural ordering goes by name, so two topics with the same ID but different names are
 * equal yet do not compare as 0. TopicComparator puts favourites first and keeps name order within
 * each group.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class Topic extends ApiObject implements Comparable<Topic> {

	@Expose
	@SerializedName("id")
	public int mID;

	@Expose
	@SerializedName("name")
	public String mName;

	@Expose
	@SerializedName("is_favourite")
	public boolean mFavorite;

	public Topic(int id, String name, boolean favorite) {
		mID = id;
		mName = name;
		mFavorite = favorite;
	}

	public String getName() {
		return mName;
	}

	public int getID() {
		return mID;
	}

	public Boolean isFavorite() {
		return mFavorite;
	}

	public void setFavorite(Boolean favorite) {
		mFavorite = favorite;
	}

	@Override
	public boolean equals(Object obj) {
		boolean eq = true;
		if (!(obj instanceof Topic)) {
			eq = false;
		} else if ((obj != this) && (((Topic) obj).getID() != mID)) {
			eq = false;
		}
		return eq;
	}

	@Override
	public int hashCode() {
		return mID;
	}

	@Override
	public int compareTo(Topic topic) {
		String name = topic.getName();
		return mName.compareTo(name);
	}

	/**
	 * Favourites sort before the rest, and ties fall back to name order, so favourite "Zoo" comes
	 * before plain "Art".
	 */
	public static class TopicComparator implements Comparator<Topic> {
		@Override
		public int compare(Topic a, Topic b) {
			if (a.isFavorite() && !b.isFavorite()) {
				return -1;
			}
			if (!a.isFavorite() && b.isFavorite()) {
				return 1;
			}
			return a.compareTo(b);
		}
	}

}
