/*
 * Carries the three values a receiver needs to pick the new list: a display name, an area ID and a
 * PostList.Type. All three are fixed by the constructor, since there are no setters.
 */
package com.torletor.chitter.chitter.events;

import com.torletor.chitter.chitter.models.lists.PostList;

/**
 * Request that the viewed list be changed
 * @see com.torletor.chitter.chitter.models.lists.PostList
 */
public class ChangeList {
    private String mListName;
    /**
     * A plain int, so an area that was never given reads as 0 rather than null.
     */
    private int mAreaID;
    private PostList.Type mListType;

    public ChangeList(String name, int areaID, PostList.Type listType) {
        mListName = name;
        mAreaID = areaID;
        mListType = listType;
    }

    public String getListName() {
        return mListName;
    }

    public int getAreaID() {
        return mAreaID;
    }

    public PostList.Type getListType() {
        return mListType;
    }
}
