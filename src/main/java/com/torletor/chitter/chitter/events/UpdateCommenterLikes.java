/*
 * Event holding a commenter's name string, passed in at construction and returned unchanged by
 * getCommenterName.
 */
package com.torletor.chitter.chitter.events;

public class UpdateCommenterLikes {
    private String mCommenterName;

    public UpdateCommenterLikes(String commenterName) {
        mCommenterName = commenterName;
    }

    public String getCommenterName() {
        return mCommenterName;
    }
}
