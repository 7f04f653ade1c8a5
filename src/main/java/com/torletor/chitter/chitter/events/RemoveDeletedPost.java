/*
 * Event holding the string ID of one deleted post, returned by getID.
 */
package com.torletor.chitter.chitter.events;

public class RemoveDeletedPost {
    private String mID;

    public RemoveDeletedPost(String ID) {
        mID = ID;
    }

    public String getID() {
        return mID;
    }
}
