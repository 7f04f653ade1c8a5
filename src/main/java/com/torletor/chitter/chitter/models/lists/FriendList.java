/*
 * Holds the user's friends plus counters from a FriendsGson result. setFields copies only the
 * counters, while setList also rebuilds the list and may put one extra Friend built from the
 * domain at its head.
 */
package com.torletor.chitter.chitter.models.lists;

import com.torletor.chitter.chitter.models.Domain;
import com.torletor.chitter.chitter.models.Friend;
import com.torletor.chitter.chitter.models.gson.FriendsGson;

public class FriendList extends ApiList<Friend> {

    private boolean mEnoughFriends = false;
    private int mTotalFriends = -1;
    private int mFriendsRequired = 5;

    public FriendList() {

    }

    public void setFields(FriendsGson result){
        mEnoughFriends = result.isEnoughFriends();
        mTotalFriends = result.getTotalFriends();
        mFriendsRequired = result.getRequiredFriends();
    }

    public void setList(FriendsGson result, Domain domain){
        mEnoughFriends = result.isEnoughFriends();
        mTotalFriends = result.getTotalFriends();
        mFriendsRequired = result.getRequiredFriends();
        this.mObjects.clear();
        // The extra entry is added only when the total is at least zero and two or more short of
        // the requirement, and the total is raised to count it. For example, total 3 with 5
        // required becomes 4 with a leading entry, while total 4 adds nothing and -1 never
        // qualifies.
        if(mTotalFriends < (mFriendsRequired - 1) && mTotalFriends >= 0){
            mTotalFriends++;
            this.mObjects.add(new Friend(domain));
        }
        this.mObjects.addAll(result.getFriends());

    }

    public boolean getEnoughFriends() { return mEnoughFriends; }

    public void setEnoughFriends(boolean enoughfriends) { mEnoughFriends = enoughfriends; }

    public int getTotalFriends() { return mTotalFriends; }

    public int getRequiredFriends() { return mFriendsRequired; }

}
