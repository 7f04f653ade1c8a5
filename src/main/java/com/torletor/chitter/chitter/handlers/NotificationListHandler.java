package com.torletor.chitter.chitter.handlers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.models.gson.NotificationIDsGson;
import com.torletor.chitter.chitter.models.lists.NotificationList;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.MainActivity;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the notifications of the notifications tab and drives the tab's badge. The push service
 * calls prependNotification from its own thread: the list itself is only changed on the main
 * thread, and the methods that read or write it are synchronized.
 */
public class NotificationListHandler extends ListHandler<NotificationList> {

    //15 minute refresh on "current"
    private static final long UPDATE_TIME = 900000;
    private static volatile NotificationListHandler sHandler;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static NotificationListHandler getInstance() {
        if (sHandler == null) {
            synchronized (NotificationListHandler.class) {
                if (sHandler == null)
                    sHandler = new NotificationListHandler();
            }
        }
        return sHandler;
    }

    /**
     * True while no handler has been created, or after deleteHandler.
     */
    public static boolean isNull() {
        return sHandler == null;
    }

    /**
     * Drops the shared handler, so the next getInstance starts empty and NEW (used on logout).
     */
    public static void deleteHandler() {
        synchronized (NotificationListHandler.class) {
            sHandler = null;
        }
    }

    private NotificationListHandler() {
        mApiList = new NotificationList(UPDATE_TIME);
    }

    @Override
    public boolean isCurrent() {
        return !mApiList.isOutdated();
    }

    /**
     * Takes the ArrayList of Notification from getNotifications. A null result empties the list and
     * sets NEW.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized void refreshHandler(Object result) {
        if (result == null) {
            mApiList.clearList();
            setStatus(Status.NEW);
        } else {
            // NotificationList.setObjects keeps the old age, so the age is stamped here.
            mApiList.setObjects((ArrayList<Notification>) result);
            mApiList.updateAge();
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
     * Puts a pushed notification at the top of the list and returns true when the badge grows.
     * A collapsible one matching an unseen entry is left out (false); matching a seen entry, it
     * replaces that entry. The list change runs on the main thread, before any bus event the
     * caller posts afterwards.
     */
    public synchronized boolean prependNotification(Notification notification) {
        boolean grows = mApiList.prependNotification(notification);
        if (grows) {
            runOnMain(() -> insert(notification));
        }
        return grows;
    }

    private synchronized void insert(Notification notification) {
        ArrayList<Notification> list = mApiList.getObjects();
        if (notification.isCollapsible()) {
            for (int i = 0; i < list.size(); i++) {
                Notification old = list.get(i);
                if (notification.isSame(old)) {
                    if (old.isUnseen()) {
                        return;
                    }
                    list.remove(i);
                    break;
                }
            }
        }
        list.add(0, notification);
        if (getStatus() == Status.EMPTY) {
            setStatus(Status.NONE);
        }
    }

    /**
     * First load: fetches the notifications, fills the list and updates the badge. Errors are
     * left to the notifications tab, which loads the same list.
     */
    public void setNotifications(String token, MainActivity activity) {
        RestClient.getEndpoints().getNotifications(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    refreshHandler(result);
                    showBadge(activity);
                }, e -> { });
    }

    /**
     * Shows the number of unseen notifications on the activity's badge, hidden at zero. An
     * outdated list is loaded again first.
     */
    public void refreshBadge(MainActivity activity, String token) {
        if (activity == null) {
            return;
        }
        if (getStatus() != Status.NEW && !isCurrent() && token != null) {
            setNotifications(token, activity);
        } else {
            showBadge(activity);
        }
    }

    private void showBadge(MainActivity activity) {
        if (activity == null) {
            return;
        }
        runOnMain(() -> {
            int unseen = countUnseen();
            if (activity.mNotificationBadge == null) {
                return;
            }
            if (unseen > 0) {
                activity.mNotificationBadge.setText(String.valueOf(unseen));
                activity.mNotificationBadge.setVisibility(View.VISIBLE);
            } else {
                activity.mNotificationBadge.setVisibility(View.GONE);
            }
        });
    }

    private synchronized int countUnseen() {
        int count = 0;
        for (Notification notification : mApiList.getObjects()) {
            if (notification.isUnseen()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Marks every unseen notification seen, here and on the server, and clears the badge.
     */
    public void sendSeen(String token, Activity activity) {
        ArrayList<String> ids = new ArrayList<>();
        synchronized (this) {
            for (Notification notification : mApiList.getObjects()) {
                if (notification.isUnseen()) {
                    notification.setIsSeen();
                    ids.add(notification.getID());
                }
            }
        }
        if (!ids.isEmpty()) {
            sendSeenIds(token, ids);
        }
        // The badge is redrawn from the local list: a reload here could still see these as unseen.
        if (activity instanceof MainActivity) {
            showBadge((MainActivity) activity);
        }
    }

    /**
     * Marks one notification seen, here (if it is unseen in the list) and on the server.
     */
    public void markSeen(String token, String notificationId) {
        if (notificationId == null) {
            return;
        }
        synchronized (this) {
            Notification notification = find(notificationId);
            if (notification != null && notification.isUnseen()) {
                notification.setIsSeen();
            }
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(notificationId);
        sendSeenIds(token, ids);
    }

    private void sendSeenIds(String token, ArrayList<String> ids) {
        RestClient.getEndpoints().markNotificationsSeen(token, new NotificationIDsGson(ids))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, e -> { });
    }

    public synchronized void setHintProvided(String notificationId, String hint) {
        Notification notification = find(notificationId);
        if (notification != null) {
            notification.setCanProvideHint(false);
            notification.addHint(hint);
        }
    }

    public synchronized void setHintRequested(String notificationId) {
        Notification notification = find(notificationId);
        if (notification != null) {
            notification.setCanRequestHint(false);
        }
    }

    public synchronized void setDeleted(String id) {
        Notification notification = find(id);
        if (notification != null) {
            notification.setIsDeleted();
        }
    }

    /**
     * Sets EMPTY when no notification is left that is not deleted.
     */
    public synchronized void setEmptyIfAllDeleted() {
        for (Notification notification : mApiList.getObjects()) {
            if (!notification.isDeleted()) {
                return;
            }
        }
        setStatus(Status.EMPTY);
    }

    private Notification find(String id) {
        if (id == null) {
            return null;
        }
        for (Notification notification : mApiList.getObjects()) {
            if (id.equals(notification.getID())) {
                return notification;
            }
        }
        return null;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
