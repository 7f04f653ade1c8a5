/*
 * Wraps a String, Domain or Topic item with a selection flag, and derives a display name and an ID
 * from whichever type it holds.
 */
package com.torletor.chitter.chitter.models;

public class Walls extends ApiObject {

	private Object mItem;
	private boolean mIsSelected;

	public Walls(Object item) {
		mItem = item;
		mIsSelected = false;
	}

	public Object getItem() {
		return mItem;
	}

	public String getItemName() {
		if (mItem instanceof String) {
			return (String) mItem;
		} else if (mItem instanceof Domain) {
			return ((Domain) mItem).getFullName();
		} else if (mItem instanceof Topic) {
			return ((Topic) mItem).getName();
		}
		return "";
	}

	/**
	 * A String item, like any unrecognised type, has no ID and gives 0, while getItemName gives ""
	 * only for unrecognised types.
	 */
	public int getItemID() {
		if (mItem instanceof Domain) {
			return ((Domain) mItem).getID();
		} else if (mItem instanceof Topic) {
			return ((Topic) mItem).getID();
		}
		return 0;
	}

	public boolean isSelected() {
		return mIsSelected;
	}

	public void setSelected(boolean isSelected) {
		mIsSelected = isSelected;
	}
}
