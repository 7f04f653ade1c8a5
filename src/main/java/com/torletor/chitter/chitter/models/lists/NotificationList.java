package com.torletor.chitter.chitter.models.lists;

import com.torletor.chitter.chitter.models.Notification;

import java.util.ArrayList;
import java.util.Iterator;

public class NotificationList extends ApiList <Notification>{


    public NotificationList (long update_time) {
        super(update_time);
    }
    /**
     * Replaces the items without calling updateAge, so the age from before stays.
     */
    @Override
    public void setObjects(ArrayList<Notification> result){
        mObjects.clear();
        mObjects.addAll(result);
    }

    //return true when badge needs incrementing
    public boolean prependNotification(Notification new_notification){
        boolean needsIncrement = true;
        // Non-collapsible ones always count. A collapsible one counts unless the first matching
        // entry is still unseen; with no match it counts too.
        if(new_notification.isCollapsible()){
            for (Notification old_notification : this.getObjects()) {
                //a collapsible notification matching an existing one only counts if the old one was seen
                if(new_notification.isSame(old_notification)){
                    if (old_notification.isUnseen()){
                        needsIncrement = false;
                    }
                    //since old is the same as new, we'll leave it there, don't need to delete
                    return needsIncrement;
                }
            }
        }
        return true;
    }
}
