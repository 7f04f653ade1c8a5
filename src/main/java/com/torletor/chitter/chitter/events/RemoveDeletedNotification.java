/*
 * Event holding the string ID of one deleted notification, returned by getID.
 */
package com.torletor.chitter.chitter.events;

public class RemoveDeletedNotification {
    private String mID;

    public RemoveDeletedNotification(String ID) {
        mID = ID;
    }

    public String getID() {
        return mID;
    }
}
