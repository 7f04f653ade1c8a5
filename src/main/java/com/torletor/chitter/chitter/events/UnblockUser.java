/*
 * Event carrying the relationship ID given to the constructor, read back through
 * getRelationshipID.
 */
package com.torletor.chitter.chitter.events;

public class UnblockUser {
    private String mRelationshipID;

    public UnblockUser(String ID) {
        mRelationshipID = ID;
    }

    public String getRelationshipID() {
        return mRelationshipID;
    }
}
