/*
 * Holds a typed list of API objects with a freshness window. setObjects replaces the contents and
 * stamps mAge with the current time, and is_outdated reports whether more than update_time
 * milliseconds have passed since that stamp.
 */
package com.torletor.chitter.chitter.models.lists;

import java.util.ArrayList;
import java.util.Date;

public class ApiList <T> {

    private long mUpdateTime = 0;
    protected ArrayList<T> mObjects = new ArrayList<T>();
    protected long mAge = 0; //time of the last update, in milliseconds


    ApiList() {
    }

    public ApiList(long update_time) {
        this.mUpdateTime = update_time;
    }

    public boolean isOutdated() {
        return is_outdated();
    }

    public void updateAge() {
        Date date = new Date();
        mAge = date.getTime();
    }

    /**
     * The check is current - mAge > update_time, rearranged. For example, with update_time 60000
     * and a stamp at T, the list is fresh at T+30000 and outdated at T+60001. set_outdated zeroes
     * the stamp, so any positive window then counts as outdated.
     */
    public boolean is_outdated() {
        Date date = new Date();
        long current = date.getTime();
        return (current - getUpdateTime()) > mAge;
    }


    public void set_outdated() {
        mAge = 0;
    }

    public ArrayList<T> getObjects(){
        if(mObjects == null) mObjects = new ArrayList<T>();
        return mObjects;
    }

    public void clearList(){
        getObjects().clear();
    }

    public void setObjects(ArrayList<T> objects) {
        updateAge();
        clearList();
        getObjects().addAll(objects);
    }

    protected long getUpdateTime() {
        return mUpdateTime;
    }


}
