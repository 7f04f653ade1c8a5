/*
 * Event holding the string ID of one deleted comment, returned by getID.
 */
package com.torletor.chitter.chitter.events;

public class RemoveDeletedComment {
    private String mID;

    public RemoveDeletedComment(String ID) {
        mID = ID;
    }

    public String getID() {
        return mID;
    }
}
