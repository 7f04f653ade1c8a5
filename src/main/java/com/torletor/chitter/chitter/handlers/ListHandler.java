/*
 * Base for cached lists. Subclasses fill mApiList in refreshHandler and set a Status, which starts
 * as NEW. Callers read the objects and the status to decide what to show.
 */
package com.torletor.chitter.chitter.handlers;

import com.torletor.chitter.chitter.models.ApiObject;
import com.torletor.chitter.chitter.models.lists.ApiList;

import java.util.ArrayList;

public abstract class ListHandler<T extends ApiList> {

    protected T mApiList;
    protected Status mStatus = Status.NEW;

    /**
     * In PostListHandler, NEW means data must be loaded, NONE means items are held, EMPTY means
     * none are held, TO_TOP means a post was just prepended, and REFRESH means a post was removed.
     * PostListHandler.prependToList checks NO_INTERNET.
     */
    public enum Status {
        NEW, NONE, EMPTY, NO_INTERNET, TO_TOP, REFRESH
    }

    public abstract void refreshHandler(Object result);

    public ArrayList<? extends ApiObject> getObjects(){
        return mApiList.getObjects();
    }

    public void clearHandler(){
        mApiList.clearList();
    }

    public void setStatus(Status status){
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    public abstract boolean isCurrent();
}
