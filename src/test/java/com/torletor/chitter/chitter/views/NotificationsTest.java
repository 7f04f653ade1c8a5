/*
 * Robolectric tests for the notifications tab, for incoming push messages and for push
 * registration, run against the backend that App provides. Each test creates accounts with
 * App.account, sets up backend state through the REST endpoints from api(), signs in to
 * MainActivity, and then drives tabs, list rows, dialogs and banners. It checks both what the
 * screen shows and what the backend stores, the latter read back through noticeOf. A push is
 * simulated by starting ChitterGcmListenerService with an intent whose extras play the data
 * message, and banner() fetches the system notification it posts. Results that arrive only after a
 * backend call are awaited with App.waitFor rather than asserted at once.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.MatchListHandler;
import com.torletor.chitter.chitter.handlers.NotificationListHandler;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.services.ChitterGcmListenerService;
import com.torletor.chitter.chitter.services.ChitterGcmRegistrationIntentService;
import com.torletor.chitter.chitter.services.ChitterInstanceIDListenerService;
import com.torletor.chitter.chitter.services.Endpoints;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.DeleteNotificationDialog;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Clears the Facebook account system property after every test, so the value one test sets
     * cannot carry into the next test in the same JVM.
     */
    @After
    public void signOutOfFacebook() {
        System.clearProperty("chitter.facebook.account");
    }

    // ---- J30 the notifications tab ----

    @Test
    public void tabBadgesUnseenMarksThemSeenOpensATappedOneAndDeletesOnLongPress() {
        // Index 0 of an account array is what the endpoints take as the caller; index 1 is what
        // later turns up as a Facebook id or a USERID extra.
        String[] nora = App.account("nora_notes");
        // The badge must read 2: the like made here plus a "New Snapshot challenge" notice that
        // the backend already holds for the new account.
        App.heart(App.account("pat_hearts"), nora);

        Activity main = App.signInToMain("nora_notes");
        // The badge is read before its tab is selected, because selecting the tab hides it.
        TextView badge = badge(main, MainActivity.NOTIFICATIONS);
        App.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        tab(main, MainActivity.NOTIFICATIONS);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(App.list("Someone likes you!", "New Snapshot challenge"), titles(main));
        // Marking the notices seen reaches the backend only after the tab opens, so the test polls
        // the stored isUnseen flags instead of asserting them at once.
        App.waitFor(() -> !noticeOf(nora, "Someone likes you!").isUnseen() && !noticeOf(nora, "New Snapshot challenge").isUnseen());

        // Tapping a row both opens its target and marks it read on the backend; finishing the
        // opened screen returns control to main for the next rows.
        row(main, "New Snapshot challenge").performClick();
        Activity challenge = App.follow(main);
        assertTrue(App.screen(challenge), challenge instanceof PostPagerActivity);
        assertTrue(noticeOf(nora, "New Snapshot challenge").isRead());
        challenge.finish();

        // A long press opens the delete dialog after a second of looper time; OK removes the row
        // from the list at once, while the backend copy disappears later.
        row(main, "Someone likes you!").performLongClick();
        App.run(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteNotificationDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        App.run(Duration.ofSeconds(1));
        assertEquals(App.list("New Snapshot challenge"), titles(main));
        App.waitFor(() -> noticeOf(nora, "Someone likes you!") == null);

        // With the backend stopped, the same delete flow must end in the connection toast.
        App.backend().stop();
        row(main, "New Snapshot challenge").performLongClick();
        App.run(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        App.waitForToast("Unable to connect to internet.");
    }

    @Test
    public void tappedNotificationsOpenTheTargetOfTheirType() {
        String[] quinn = App.account("quinn_taps");
        String[] rex = App.account("rex_writes");
        // The second argument ties sal's sign-up to quinn's id, which gives quinn the "A friend
        // joined with your link!" notice used below.
        App.account("sal_joins", quinn[1]);
        App.heartEachOther(rex, quinn);
        // The match's post id serves as the chat id; rex's reply there and rex's comment on
        // quinn's post create the chat and comment notices.
        String chatId = api().requestMatches(rex[0]).toBlocking().first().getMatches().get(0).getPostID();
        api().createReplyWithImage(rex[0], chatId, null, "Hey Quinn", null).toBlocking().first();
        String postId = api().createDomainPostWithImage(quinn[0], 1, null, "Who else is up?", false).toBlocking().first().getID();
        api().createReplyWithImage(rex[0], postId, null, "Me", null).toBlocking().first();

        Activity main = App.signInToMain("quinn_taps");
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        tab(main, MainActivity.NOTIFICATIONS);

        // Match and friend-joined notices switch the pager in place rather than opening a screen,
        // so the notifications tab is selected again after each one.
        row(main, "It's a match!").performClick();
        App.run(Duration.ofSeconds(1));
        assertEquals(MainActivity.CHATS, pager.getCurrentItem());
        tab(main, MainActivity.NOTIFICATIONS);
        row(main, "A friend joined with your link!").performClick();
        App.run(Duration.ofSeconds(1));
        assertEquals(MainActivity.PROFILE, pager.getCurrentItem());
        tab(main, MainActivity.NOTIFICATIONS);

        // The chat reply notice is titled with the sender's name, so its row is found by "Rex
        // Writes".
        row(main, "Rex Writes").performClick();
        Activity chat = App.follow(main);
        assertTrue(App.screen(chat), chat instanceof ChatPostActivity);
        chat.finish();
        row(main, "New comment on your post").performClick();
        Activity post = App.follow(main);
        assertTrue(App.screen(post), post instanceof PostPagerActivity);
        assertTrue(App.screen(post), App.screen(post).contains("Who else is up?"));
        post.finish();

        // A type "5" push carries a facebook_id; tapping its notice must open that user's profile,
        // and the USERID extra must equal rex[1].
        push(new Intent().putExtra("type", "5").putExtra("id", "push-other-quinn").putExtra("facebook_id", rex[1])
                .putExtra("title", "Rex Writes is new here").putExtra("preview", "Say hi"));
        App.waitFor(() -> titles(main).contains("Rex Writes is new here"));
        row(main, "Rex Writes is new here").performClick();
        Activity profile = App.follow(main);
        assertTrue(App.screen(profile), profile instanceof OtherProfileActivity);
        assertEquals(rex[1], profile.getIntent().getStringExtra("USERID"));
    }

    // ---- J31 push notifications ----

    @Test
    public void chatReplyPushMarksTheMatchAndTheChatsBadgeAndItsBannerOpensTheChat() {
        String[] tia = App.account("tia_pushed");
        String[] uma = App.account("uma_chats");
        App.heartEachOther(uma, tia);
        String chatId = api().requestMatches(uma[0]).toBlocking().first().getMatches().get(0).getPostID();
        Activity main = App.signInToMain("tia_pushed");
        // Waits until the single match is loaded, so the chat push below finds the match it refers
        // to.
        App.waitFor(() -> !MatchListHandler.isNull() && MatchListHandler.getInstance().getObjects().size() == 1);

        api().createReplyWithImage(uma[0], chatId, null, "You up?", null).toBlocking().first();
        // The push carries the stored reply as JSON under "comment", just as the backend returned
        // it.
        Reply reply = api().getReplies(uma[0], chatId, null).toBlocking().first().getResults().get(0);
        push(new Intent().putExtra("type", "9").putExtra("id", "push-chat-tia").putExtra("post_id", chatId)
                .putExtra("banner_title", "Uma Chats").putExtra("banner_message", "You up?")
                .putExtra("comment", new Gson().toJson(reply)));

        TextView badge = badge(main, MainActivity.CHATS);
        App.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        // The banner is posted under the CHAT_REPLY type's id, and its title comes from the
        // banner_title extra.
        android.app.Notification banner = banner(Notification.Type.CHAT_REPLY);
        assertEquals("Uma Chats", shadowOf(banner).getContentTitle().toString());
        tab(main, MainActivity.CHATS);
        View row = App.listRow(main, R.id.matchList, R.id.user_name, "Uma Chats");
        // Opening the chats tab shows the seen dot on the match row and hides the tab badge.
        assertEquals(View.VISIBLE, row.findViewById(R.id.seen_dot).getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
        // Starting the intent saved in the banner's PendingIntent plays the user tapping the
        // banner.
        Activity chat = App.follow(App.start(shadowOf(banner.contentIntent).getSavedIntent()));
        assertTrue(App.screen(chat), chat instanceof ChatPostActivity);
    }

    @Test
    public void otherPushesJoinTheListAndBadgeAndTheirBannersOpenTabOrPost() {
        String[] vic = App.account("vic_pushed");
        String postId = api().createDomainPostWithImage(vic[0], 1, null, "Lost my keys", false).toBlocking().first().getID();
        Activity main = App.signInToMain("vic_pushed");
        TextView badge = badge(main, MainActivity.NOTIFICATIONS);
        // The new account already holds one notice, so the badge starts at 1; the match list must
        // be loaded before its like count is read.
        App.waitFor(() -> "1".equals(badge.getText().toString()) && !MatchListHandler.isNull());
        int likes = MatchListHandler.getInstance().getLikeCount();

        push(new Intent().putExtra("type", "6").putExtra("id", "push-like-vic").putExtra("title", "Someone likes you!")
                .putExtra("preview", "Ask for a hint to find out who.").putExtra("banner_title", "Someone likes you!"));
        App.waitFor(() -> "2".equals(badge.getText().toString()));
        // A like push raises the like count by exactly one and places its notice first in the
        // handler's list.
        assertEquals(likes + 1, MatchListHandler.getInstance().getLikeCount());
        assertEquals("push-like-vic", ((Notification) NotificationListHandler.getInstance().getObjects().get(0)).getID());
        android.app.Notification like = banner(Notification.Type.SOMEONE_LIKES);
        // The like banner's category is checked as "social".
        assertEquals("social", like.category);

        // A comment push carries the post_id, which its banner uses to open that post.
        push(new Intent().putExtra("type", "1").putExtra("id", "push-comment-vic").putExtra("post_id", postId)
                .putExtra("title", "New comment on your post").putExtra("preview", "Check under the couch")
                .putExtra("banner_title", "New comment on your post"));
        App.waitFor(() -> "3".equals(badge.getText().toString()));
        android.app.Notification comment = banner(Notification.Type.NEW_COMMENT);

        // The like banner opens MainActivity on the notifications tab, while the comment banner
        // opens the commented post.
        Activity opened = App.follow(App.start(shadowOf(like.contentIntent).getSavedIntent()));
        assertEquals(MainActivity.NOTIFICATIONS, ((ViewPager) opened.findViewById(R.id.pager)).getCurrentItem());
        Activity post = App.follow(App.start(shadowOf(comment.contentIntent).getSavedIntent()));
        assertTrue(App.screen(post), post instanceof PostPagerActivity);
        assertTrue(App.screen(post), App.screen(post).contains("Lost my keys"));
    }

    @Test
    public void pushedLikeKeepsItsHintPathLength() {
        App.account("wes_pushed");
        Activity main = App.signInToMain("wes_pushed");
        // Waits until the first load has left Status.NEW, so a size of 2 below means the notice
        // already held plus the pushed one.
        App.waitFor(() -> NotificationListHandler.getInstance().getStatus() != com.torletor.chitter.chitter.handlers.ListHandler.Status.NEW);

        push(new Intent().putExtra("type", "6").putExtra("id", "push-hint-wes").putExtra("title", "Someone likes you!")
                .putExtra("preview", "Ask for a hint to find out who.").putExtra("hint_path_length", "3")
                .putExtra("hint_step", "1").putExtra("can_request_hint", "true"));
        App.waitFor(() -> NotificationListHandler.getInstance().getObjects().size() == 2);
        tab(main, MainActivity.NOTIFICATIONS);
        row(main, "Someone likes you!").performClick();
        Activity hint = App.follow(main);

        assertTrue(App.screen(hint), hint instanceof HintActivity);
        // A path length of 3 gives 5 children in the holder and a length of 1 gives 1; both counts
        // fit 2n−1.
        assertEquals(5, ((ViewGroup) hint.findViewById(R.id.hint_path_holder)).getChildCount());

        // A path of a single step is one circle.
        hint.finish();
        // This push is sent while main still shows the notifications tab, so its row can be
        // clicked without selecting the tab again.
        push(new Intent().putExtra("type", "6").putExtra("id", "push-hint-wes-short").putExtra("title", "Someone else likes you!")
                .putExtra("preview", "Ask for a hint to find out who.").putExtra("hint_path_length", "1")
                .putExtra("hint_step", "1").putExtra("can_request_hint", "true"));
        App.waitFor(() -> NotificationListHandler.getInstance().getObjects().size() == 3);
        row(main, "Someone else likes you!").performClick();
        Activity shortHint = App.follow(main);
        assertTrue(App.screen(shortHint), shortHint instanceof HintActivity);
        assertEquals(1, ((ViewGroup) shortHint.findViewById(R.id.hint_path_holder)).getChildCount());
    }

    // ---- J32 push registration ----

    @Test
    public void nextRegistrationSendsTheStoredDeviceIdSoTheBackendKeepsTheDevice() {
        Activity main = App.signInToMain("yan_registers");
        // Sign-in starts registration; register runs it and answers the device id that the backend
        // handed back.
        String first = register(registrationStarted());

        // Google rotates the push token and tells the app.
        main.getSharedPreferences("instance_id_tokens", Context.MODE_PRIVATE).edit().clear().commit();
        // Clearing the stored tokens and starting the instance-id listener must trigger a new
        // registration, which is expected to send the stored id and get the same id back.
        Robolectric.buildService(ChitterInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        String next = register(registrationStarted());

        assertEquals(first, next);
    }

    // ---- helpers ----

    private static Intent registrationStarted() {
        // Drains the application's queue of started services until the registration service
        // appears, dropping any others, so each call sees only starts made after the previous
        // call; an empty queue fails the test.
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().endsWith("ChitterGcmRegistrationIntentService")) {
                return started;
            }
        }
        throw new AssertionError("registration not started");
    }

    /** Runs the registration service as Android would; answers the device id it stores from the backend's answer. */
    private static String register(Intent started) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // handleIntent runs the registration synchronously on the test thread; the backend's
        // answer is applied later on the main looper.
        Robolectric.buildIntentService(ChitterGcmRegistrationIntentService.class, started).create().handleIntent();
        // The request has gone out with the stored id; the answer, handled on the main thread, stores it anew.
        preferences.edit().remove("chitterDeviceID").commit();
        // Because the stored id was just removed, a non-null value here can only come from this
        // registration's answer.
        App.waitFor(() -> preferences.getString("chitterDeviceID", null) != null);
        return preferences.getString("chitterDeviceID", null);
    }

    /** The host delivers a GCM data message to the app's listener service. */
    private static void push(Intent data) {
        // The listener service is started directly with the RECEIVE action of incoming GCM
        // messages and the test's extras as the message data.
        data.setAction("com.google.android.c2dm.intent.RECEIVE");
        Robolectric.buildService(ChitterGcmListenerService.class, data).create().startCommand(0, 1);
    }

    /** The system notification the app shows for a push of this type (one per type). */
    private static android.app.Notification banner(Notification.Type type) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The app posts each type's banner with the type's ordinal as its notification id, so a
        // later push of the same type replaces the earlier banner.
        App.waitFor(() -> shadowOf(manager).getNotification(type.ordinal()) != null);
        return shadowOf(manager).getNotification(type.ordinal());
    }

    private static void tab(Activity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        App.run(Duration.ofSeconds(1));
    }

    private static TextView badge(Activity main, int tab) {
        // The badge lives in the tab's custom view, so this helper needs a tab that has one.
        return (TextView) ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).getCustomView().findViewById(R.id.badge);
    }

    private static List<String> titles(Activity main) {
        // Collects the title text of every row in the notification list, in display order.
        return App.listTexts(main, R.id.notificationList, R.id.notificationTitleText);
    }

    private static View row(Activity main, String title) {
        // Clicks go to the card inside the row, not to the row itself; the first row whose title
        // matches is used.
        return App.listRow(main, R.id.notificationList, R.id.notificationTitleText, title).findViewById(R.id.notification_card);
    }

    /** The account's notification with this title as the backend holds it, or null. */
    private static Notification noticeOf(String[] who, String title) {
        // Fetches the account's notices synchronously and answers the first one with a matching
        // title; null is how the deletion test sees that a notice is gone.
        for (Notification notification : api().getNotifications(who[0]).toBlocking().first()) {
            if (title.equals(notification.getTitle())) {
                return notification;
            }
        }
        return null;
    }

    private static Endpoints api() {
        // Answers the endpoints for whatever base URL RestClient currently holds, so App.pointAt
        // changes where these calls go.
        return RestClient.getEndpoints();
    }
}
