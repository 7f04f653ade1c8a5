/*
 * Event object that wraps a single Message, stored by the constructor and handed back unchanged by
 * getMessage.
 */
package com.torletor.chitter.chitter.events;

import com.torletor.chitter.chitter.models.Message;

public class AddChatMessage {
    private Message mMessage;

    public AddChatMessage(Message message) {
        mMessage = message;
    }

    public Message getMessage() {
        return mMessage;
    }

}
