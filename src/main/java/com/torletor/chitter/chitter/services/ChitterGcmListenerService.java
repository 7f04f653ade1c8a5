/*
 * Receives Google Cloud Messaging push messages, turns each payload Bundle into a Notification and
 * routes it by type. Chat replies go to handleChatReply, other known types go to handleStandard,
 * and UNKNOWN types are dropped. Both handlers update singleton list handlers and shared
 * preferences, then post Otto bus events so open screens refresh. They raise a system notification
 * through putNotification only when getIsPushNotification allows it. After handling, every known
 * type is also reported as an analytics event.
 */
package com.torletor.chitter.chitter.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.events.AddChatReply;
import com.torletor.chitter.chitter.events.RefreshList;
import com.torletor.chitter.chitter.events.RefreshNotificationList;
import com.torletor.chitter.chitter.events.UpdateMessagesTab;
import com.torletor.chitter.chitter.events.UpdateNotificationTab;
import com.torletor.chitter.chitter.handlers.ListHandler;
import com.torletor.chitter.chitter.handlers.MatchListHandler;
import com.torletor.chitter.chitter.handlers.NotificationListHandler;
import com.torletor.chitter.chitter.handlers.UnseenChatHandler;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.views.MainActivity;
import com.squareup.otto.Bus;

import org.json.JSONObject;

public class ChitterGcmListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Notification notification = null;
        // A payload the Notification constructor cannot parse is discarded silently, with no
        // handling and no analytics event.
        try {
            notification = new Notification(data);
        } catch (Exception e) {
            return;
        }
        if (notification != null) {
            if (notification.getType() != Notification.Type.UNKNOWN) {
                if (notification.getType() == Notification.Type.CHAT_REPLY)
                    handleChatReply(notification);
                else
                    handleStandard(notification);
                // Send analytics event
                JSONObject gaAction = new JSONObject();
                // A failed put is swallowed so the analytics event is still sent, carrying
                // whatever fields were added before the failure.
                try {
                    gaAction.put("Notification Type", notification.getType().toString());
                    gaAction.put("Is Push Notification", getIsPushNotification(notification));
                } catch (Exception e) {
                }
                ((ChillabitApplication) getApplication()).sendAnalytics("Notification","Recieve Notification",notification.getType().toString(),gaAction);
            }
        }
    }

    /**
     * True only when the banner title is non-null and non-empty and the push_notifications_active
     * preference is on; that preference counts as on when it was never written.
     */
    private boolean getIsPushNotification(Notification notification) {
        boolean isPush = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("push_notifications_active", true);
        return !(notification.getBannerTitle() == null || notification.getBannerTitle().isEmpty()) && isPush;
    }

    protected void handleChatReply(Notification reply) {
        // Grab Shared Context
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Bus used for Passing Events
        Bus bus = BusProvider.getInstance().getBus();
        // If Reply Contains Data and Post ID
        if (reply.getReply() != null && reply.getPostId() != null) {
            // Check if the Chat Activity is Visible for specified Chat
            // Or if there is no chat at all
            boolean notInChat = !isActivityRunning(reply.getPostId());
            // A reply for a chat that is not on screen is recorded as unseen, flagged in the match
            // list and possibly shown as a banner, instead of being piped to the chat.
            if (notInChat) {
                // Prepend Newly Unseen Chat (if unique)
                UnseenChatHandler handler = UnseenChatHandler.getInstance(getApplicationContext());
                // The CHATKEY badge count is raised only when PrependUnseenChat returns true, so a
                // stored count of 2 becomes 3 and is written back with apply.
                if (handler.PrependUnseenChat(reply.getPostId())) {
                    // Update Notification Emblem
                    sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    int count = sharedPref.getInt("CHATKEY", 0);
                    sharedPref.edit().putInt("CHATKEY", ++count).apply();
                    // Refresh Messages Tab Button
                    bus.post(new UpdateMessagesTab(1));
                    // Save Data Handler
                    handler.save();
                }
                // MatchListHandler is touched only if its singleton already exists, and
                // RefreshList is posted only when setHasNew reports that a flag changed.
                if (!MatchListHandler.isNull()) {
                    boolean changed = MatchListHandler.getInstance().setHasNew(reply.getPostId(),true);
                    if (changed)
                        bus.post(new RefreshList());
                }
                // Send Notification if push notifications apply
                if (getIsPushNotification(reply))
                    // Pass Notification
                    putNotification(reply);
            } else {
                // Pipe Reply to Chat Activity
                bus.post(new AddChatReply(reply.getReply()));
            }
        }
    }

    /**
     * A notification with an empty preview is ignored entirely: no list update, no like or status
     * change and no banner.
     */
    protected void handleStandard(Notification notification) {
        // Grab Shared Context
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Bus used for Passing Events
        Bus bus = BusProvider.getInstance().getBus();
        // Check if Preview is Empty
        if (!notification.getPreview().isEmpty()) {
            if (!NotificationListHandler.isNull()) {
                // The notification list and tab badge events are posted only when
                // prependNotification reports that the list actually changed.
                boolean changed = NotificationListHandler.getInstance().prependNotification(notification);
                if (changed) {
                    bus.post(new RefreshNotificationList());
                    bus.post(new UpdateNotificationTab(0));
                }
            }
            // Increment like count if someone liked
            if (notification.getType() == Notification.Type.SOMEONE_LIKES && !MatchListHandler.isNull())
                MatchListHandler.getInstance().incrementLikeCount();
            // Update Status if deemed needed.
            // Status updates through mutual Likes
            if (notification.getType() == Notification.Type.MUTUAL_LIKE && !MatchListHandler.isNull()) {
                MatchListHandler.getInstance().setStatus(ListHandler.Status.NEW);
            }
            if (getIsPushNotification(notification))
                // Pass Notification
                putNotification(notification);
        }
    }

    /**
     * False whenever no chat screen is visible, no current post is set or chatID is null, so such
     * replies take the unseen path in handleChatReply.
     */
    protected boolean isActivityRunning(String chatID) {
        return ChillabitApplication.isChatActivityVisible() && ChillabitApplication.currentChatPost() != null && chatID != null && ChillabitApplication.currentChatPost().equals(chatID);
    }

    protected void putNotification(Notification notification) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this);
        // TAGGED and MUTUAL_LIKE get high priority; all other types keep the default.
        int priority = NotificationCompat.PRIORITY_DEFAULT;
        if (notification.getType() == Notification.Type.TAGGED || notification.getType() == Notification.Type.MUTUAL_LIKE)
            priority = NotificationCompat.PRIORITY_HIGH;
        builder.setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(notification.getBannerTitle())
                .setPriority(priority)
                .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                .setColor(getResources().getColor(R.color.Purple))
                .setVibrate(new long[]{500, 500})
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);
        builder.setContentText(notification.getBannerMessage());
        // For VOTES only, the large icon is decoded from the drawable resource ID returned by
        // getUpVoteTrophy.
        if (notification.getType() == Notification.Type.VOTES)
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), notification.getUpVoteTrophy()));

        Intent resultIntent = new Intent(this, MainActivity.class);
        // A timestamp action makes each Intent differ under Intent.filterEquals, so the
        // PendingIntent carries this notification's extra instead of matching an older pending
        // one.
        resultIntent.setAction(Long.toString(System.currentTimeMillis()));
        resultIntent.putExtra("NOTIFICATIONSERIALIZABLE", notification);
        // FLAG_ONE_SHOT lets the pending intent fire only once; the request code is the type's
        // ordinal.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this, notification.getType().ordinal(), resultIntent,
                        PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notify ID is the type's ordinal, so a new notification of a type replaces the
        // previous one of that type while different types stack.
        notificationManager.notify(notification.getType().ordinal(), builder.build());
    }
}
