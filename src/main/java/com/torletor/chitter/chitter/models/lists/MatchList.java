/*
 * Holds matches with a refresh window and a count of people who hearted the user; the count can be
 * set or raised by one. New matches can be put at the front, and null is ignored.
 */
package com.torletor.chitter.chitter.models.lists;

import com.torletor.chitter.chitter.models.Match;

public class MatchList extends ApiList<Match> {

    private int mHeartedMeCount = 0;

    public MatchList(long update_time){
        super(update_time);
    }

    public void setHeartedMeCount(int likeCount){
        mHeartedMeCount = likeCount;
    }
    public void incrementLikeCount() { mHeartedMeCount++; }
    public int getHeartedMeCount() { return mHeartedMeCount; }

    public void prependMatch(Match match){
        if(match != null){
            getObjects().add(0, match);
        }
    }
}
