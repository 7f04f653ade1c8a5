package com.torletor.chitter.chitter.handlers;

/**
 * Caches one item loaded from the API with a load status and the time of its last update, which
 * counts as outdated once more than the update interval has passed (the same rule as ApiList).
 */
public abstract class ObjectHandler<T> {

    private final long mUpdateTime;
    private long mAge = 0; //time of the last update, in milliseconds
    private T mItem;
    /**
     * Every handler starts as NEW, meaning nothing has been loaded yet.
     */
    private Status mStatus = Status.NEW;

    public enum Status {
        NEW, NONE, NO_INTERNET
    }

    protected ObjectHandler(long updateTime) {
        mUpdateTime = updateTime;
    }

    public T getItem() {
        return mItem;
    }

    public void setItem(T item) {
        mItem = item;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public void updateAge() {
        mAge = System.currentTimeMillis();
    }

    public boolean is_outdated() {
        return (System.currentTimeMillis() - mUpdateTime) > mAge;
    }

    /**
     * Makes is_outdated true until the next updateAge.
     */
    public void invalidateAge() {
        mAge = 0;
    }
}
