/*
 * A list of chats that can also take a new chat at its front, ignoring null.
 */
package com.torletor.chitter.chitter.models.lists;

import com.torletor.chitter.chitter.models.Chat;

public class ChatList extends ApiList <Chat>{

    public void prependChat(Chat chat){
        if(chat != null){
            getObjects().add(0, chat);
        }
    }

}
