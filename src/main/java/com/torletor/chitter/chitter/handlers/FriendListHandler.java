/*
 * Keeps one shared friend list for a domain, loaded from a FriendsGson response. Friends are shown
 * only when the response says there are enough of them; otherwise the list is emptied. The status
 * becomes EMPTY whenever no friends are held. isCurrent always returns true, so this list is never
 * treated as stale.
 */
package com.torletor.chitter.chitter.handlers;

import com.torletor.chitter.chitter.models.Domain;
import com.torletor.chitter.chitter.models.Friend;
import com.torletor.chitter.chitter.models.gson.FriendsGson;
import com.torletor.chitter.chitter.models.lists.FriendList;

import java.util.ArrayList;

public class FriendListHandler extends ListHandler<FriendList>{

    private Domain mDomain;

    private static FriendListHandler sFriendListHandler = null;

    /**
     * Only the domain from the first call is kept. Later calls with a different domain get the
     * same handler and the original domain.
     */
    public static FriendListHandler getInstance(Domain domain) {
        if(sFriendListHandler == null){
            sFriendListHandler = new FriendListHandler(domain);
        }
        return sFriendListHandler;
    }

    FriendListHandler(Domain domain){
        super();
        mApiList = new FriendList();
        mDomain = domain;
    }

    @Override
    public boolean isCurrent() {
        return true;
    }

    @Override
    public void refreshHandler(Object response) {
        if(response == null){
            mApiList.clearList();
            setStatus(Status.EMPTY);
        }else{
            // Fields such as the total count are copied before the enough-friends check.
            // getFriendCount can therefore report a total even when the list itself was cleared.
            mApiList.setFields((FriendsGson)response);
            if(mApiList.getEnoughFriends()){
                mApiList.setObjects(((FriendsGson)response).getFriends());
            }else{
                mApiList.clearList();
            }
            if(mApiList.getObjects().isEmpty()){
                setStatus(Status.EMPTY);
            }else{
                setStatus(Status.NONE);
            }
        }
    }

    public boolean hasEnoughFriends() {
        return mApiList.getEnoughFriends();
    }

    public ArrayList<Friend> getFriends() {
        return mApiList.getObjects();
    }

    public int getFriendCount(){
        return mApiList.getTotalFriends();
    }
}
