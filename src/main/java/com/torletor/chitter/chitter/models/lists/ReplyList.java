/*
 * Holds one page of replies and the ReplyCursor for fetching more; later pages are appended behind
 * the existing replies.
 */
package com.torletor.chitter.chitter.models.lists;

import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.cursors.ReplyCursor;

import java.util.ArrayList;

public class ReplyList extends ApiList<Reply> {


    private ReplyCursor cursor;

    public ReplyList(long update_time) {
        super(update_time);
    }

    public ReplyCursor getCursor(){
        return this.cursor;
    }

    /**
     * Returns an empty string instead of null while no cursor is set.
     */
    public String getCursorURL(){
        return this.cursor == null ? "" : this.cursor.getCursorURL();
    }

    public void setCursor(ReplyCursor cursor){
        this.cursor = cursor;
    }

    public void appendReplies(ArrayList<Reply> replies){
        getObjects().addAll(replies);
    }

}
