/*
 * Builds the list of Walls entries shown as fixed initial items, then header-and-topic groups and
 * an "Explore" group of domains taken from a server response, then fixed end items. A static
 * instance is created by getInstance and cleared by deleteHandler. refreshHandler rebuilds the
 * list and sets the status. isCurrent defers to the ApiList's outdated check, which is configured
 * with UPDATE_TIME.
 */
package com.torletor.chitter.chitter.handlers;

import com.torletor.chitter.chitter.models.Domain;
import com.torletor.chitter.chitter.models.Topic;
import com.torletor.chitter.chitter.models.TopicList;
import com.torletor.chitter.chitter.models.Walls;
import com.torletor.chitter.chitter.models.gson.WallGson;
import com.torletor.chitter.chitter.models.lists.ApiList;

import java.util.ArrayList;

public class WallHandler extends ListHandler<ApiList<Walls>> {

    private static WallHandler sWallHandler;
    /**
     * 15 × 60 × 1000 = 900,000 milliseconds, handed to the ApiList constructor.
     */
    private static final long UPDATE_TIME = 15*60*1000; // 15 minutes
    /**
     * The handler keeps its own copies of the fixed items so that each refresh can place server
     * data between them.
     */
    private ArrayList<Walls> mEndItems;
    private ArrayList<Walls> mInitialItems;

    /**
     * Before any refresh, the ApiList holds the initial items followed by the end items, with no
     * server entries.
     */
    public WallHandler(ArrayList<Walls> initial, ArrayList<Walls> end) {
        mInitialItems = new ArrayList<Walls>();
        mEndItems = new ArrayList<Walls>();
        mApiList = new ApiList<Walls>(UPDATE_TIME);
        mApiList.setObjects(initial);
        mApiList.getObjects().addAll(end);
        mInitialItems.addAll(initial);
        mEndItems.addAll(end);
    }

    /**
     * The arguments matter only when no instance exists; later calls return the existing one and
     * ignore them until deleteHandler clears it.
     */
    public static WallHandler getInstance(ArrayList<Walls> initial, ArrayList<Walls> end) {
        if (sWallHandler == null) {
            sWallHandler = new WallHandler(initial, end);
        }
        return sWallHandler;
    }

    @Override
    public boolean isCurrent() {
        return !mApiList.is_outdated();
    }

    /**
     * The size of the list before any load: the initial items and the end items.
     */
    public int getInitialSize() {
        // For example, 2 initial and 3 end items give 5.
        return mInitialItems.size() + mEndItems.size();
    }

    @Override
    public void refreshHandler(Object newList) {
        // A null response sets status NEW and leaves the current list untouched.
        if (newList == null) {
            setStatus(Status.NEW);
        } else {
            // Reset array list
            ArrayList<Walls> walls =  new ArrayList<Walls>();
            // A fresh list on each refresh keeps earlier server entries from piling up.
            walls.addAll(mInitialItems);
            // Add tabs to list
            for (TopicList list : ((WallGson) newList).getLists()) {
                if (!list.getTopics().isEmpty()) {
                    walls.add(new Walls(list.getHeader()));
                    for (Topic topic : list.getTopics()) {
                        walls.add(new Walls(topic));
                    }
                }
            }

            // The "Explore" header appears only when at least one domain was returned.
            if (!((WallGson) newList).getDomains().isEmpty()) {
                walls.add(new Walls("Explore"));
                for (Domain domain : ((WallGson) newList).getDomains()) {
                    walls.add(new Walls(domain));
                }
            }

            walls.addAll(mEndItems);

            mApiList.setObjects(walls);
            setStatus(Status.NONE);
        }
    }

    public static void deleteHandler() {
        sWallHandler = null;
    }


}
