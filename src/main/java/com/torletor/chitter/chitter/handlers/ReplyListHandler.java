package com.torletor.chitter.chitter.handlers;

import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.cursors.ReplyCursor;
import com.torletor.chitter.chitter.models.lists.ReplyList;

import java.util.ArrayList;

/**
 * Manages updating out of date Replies Lists.
 *
 * <p>
 *     Checks if a list needs an update
 * </p>
 *
 */
public class ReplyListHandler extends ListHandler<ReplyList> {

    // After 1 hour the reply handler needs to be updated
    private static final long UPDATE_TIME = 3600000;
    private static volatile ReplyListHandler sReplyHandler;

    public static ReplyListHandler getInstance() {
        if (sReplyHandler == null) {
            synchronized (ReplyListHandler.class) {
                if (sReplyHandler == null)
                    sReplyHandler = new ReplyListHandler();
            }
        }

        return sReplyHandler;
    }

    /**
     * Used to built a list from scratch
     */
    private ReplyListHandler() {
        mApiList = new ReplyList(UPDATE_TIME);
    }

    @Override
    public boolean isCurrent() {
        // Current means at least one reply is loaded and the list is under an hour old.
        return mApiList.getObjects().size() > 0 && !mApiList.isOutdated();
    }

    @Override
    public void refreshHandler(Object result) {
        // Set the cursor to null, null cursor = fatal error
        if (result == null) {
            // Clearing the objects as well as the cursor makes isCurrent return false afterwards.
            mApiList.clearList();
            mApiList.setCursor(null);
            setStatus(Status.NEW);
        }
        // Refresh was made, add the replies
        else {
            // The age is reset before the new replies are stored so they count as fresh.
            mApiList.updateAge();
            // A non-null result must be a ReplyCursor, or the cast throws.
            ReplyCursor cursor = (ReplyCursor)result;
            mApiList.setObjects(cursor.getResults());
            mApiList.setCursor(cursor);
            // If there are no replies ensure empty
            if (mApiList.getObjects().isEmpty())
                setStatus(Status.EMPTY);
            // If there are replies set status back to none
            else
                setStatus(Status.NONE);
        }
    }

    /**
     * Get the API url to find new replies further in the list
     */
    public String getCursorURL() {
        return mApiList.getCursorURL();
    }

    /**
     * Remove everything from the reply list
     *
     */
    public static void clearReplyList() {
        if (sReplyHandler != null) {
            // Does nothing if no handler was ever created. Unlike refreshHandler(null), the cursor
            // is kept.
            sReplyHandler.mApiList.clearList();
            sReplyHandler.setStatus(Status.NEW);
        }
    }

    /**
     * Append the replies of a cursor to the list
     */
    public void appendReplies(ReplyCursor result) {
        // If the cursor is null, this is a fatal error
        if (result == null) {
            // Unlike refreshHandler, a null cursor here leaves the status unchanged.
            mApiList.clearList();
            mApiList.setCursor(null);
        }
        // Otherwise append the reply objects
        else {
            mApiList.updateAge();
            mApiList.appendReplies(result.getResults());
            mApiList.setCursor(result);
        }
    }

    public void setReplies(ArrayList<Reply> arrayList) {
        // Replaces the replies without touching the cursor, age or status.
        mApiList.setObjects(arrayList);
    }

    public int getSize() {
        return mApiList.getObjects().size();
    }
}
