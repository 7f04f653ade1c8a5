package com.torletor.chitter.chitter.handlers;

import com.torletor.chitter.chitter.models.Match;
import com.torletor.chitter.chitter.models.gson.ConnectionsGson;
import com.torletor.chitter.chitter.models.lists.MatchList;

/**
 * Holds the matches of the likes tab and the count of people who hearted the user. The push
 * service also calls it from its own thread, so the methods that read or write the list are
 * synchronized.
 */
public class MatchListHandler extends ListHandler<MatchList> {

    //15 minute refresh on "current"
    private static final long UPDATE_TIME = 900000;
    private static volatile MatchListHandler sHandler;

    public static MatchListHandler getInstance() {
        if (sHandler == null) {
            synchronized (MatchListHandler.class) {
                if (sHandler == null)
                    sHandler = new MatchListHandler();
            }
        }
        return sHandler;
    }

    /**
     * True while no handler has been created, i.e. the likes tab was never loaded.
     */
    public static boolean isNull() {
        return sHandler == null;
    }

    private MatchListHandler() {
        mApiList = new MatchList(UPDATE_TIME);
    }

    @Override
    public boolean isCurrent() {
        return !mApiList.isOutdated();
    }

    /**
     * Takes the ConnectionsGson of requestMatches. A null result empties the list and sets NEW.
     */
    @Override
    public synchronized void refreshHandler(Object result) {
        if (result == null) {
            mApiList.clearList();
            setStatus(Status.NEW);
        } else {
            ConnectionsGson connections = (ConnectionsGson) result;
            mApiList.setObjects(connections.getMatches());
            mApiList.setHeartedMeCount(connections.mHeartedMeCount);
            if (mApiList.getObjects().isEmpty())
                setStatus(Status.EMPTY);
            else
                setStatus(Status.NONE);
        }
    }

    @Override
    public synchronized void clearHandler() {
        super.clearHandler();
    }

    /**
     * Sets the new-message flag of the match whose chat post is postId. Returns true only when a
     * flag actually changed.
     */
    public synchronized boolean setHasNew(String postId, boolean hasNew) {
        boolean changed = false;
        if (postId != null) {
            for (Match match : mApiList.getObjects()) {
                if (postId.equals(match.getPostID()) && match.hasNew() != hasNew) {
                    match.setHasNew(hasNew);
                    changed = true;
                }
            }
        }
        return changed;
    }

    public synchronized void incrementLikeCount() {
        mApiList.incrementLikeCount();
    }

    public synchronized int getLikeCount() {
        return mApiList.getHeartedMeCount();
    }

    public synchronized void setDeleted(String conversationID) {
        if (conversationID == null) {
            return;
        }
        for (Match match : mApiList.getObjects()) {
            if (conversationID.equals(match.getConversationID())) {
                match.setDeleted();
            }
        }
    }
}
