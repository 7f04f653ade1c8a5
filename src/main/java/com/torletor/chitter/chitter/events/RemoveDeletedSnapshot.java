/*
 * Event holding the string ID of one deleted snapshot, returned by getID.
 */
package com.torletor.chitter.chitter.events;

public class RemoveDeletedSnapshot {
    private String mID;

    public RemoveDeletedSnapshot(String ID) {
        mID = ID;
    }

    public String getID() {
        return mID;
    }
}
