/*
 * Event object wrapping one Reply, stored by the constructor and returned as the same reference by
 * getReply.
 */
package com.torletor.chitter.chitter.events;

import com.torletor.chitter.chitter.models.Reply;

public class AddChatReply {
    private Reply mReply;

    public AddChatReply(Reply reply) {
        mReply = reply;
    }

    public Reply getReply() {
        return mReply;
    }

}
