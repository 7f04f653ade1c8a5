/*
 * Robolectric tests for the settings menu entries: notification switches, the blocked-users list,
 * friend invites, and the support and bug-report mail. Each test seeds state through api() using
 * the token at index 0 of the array App.account returns, signs in, and opens a setting by its
 * label. It then checks both the views and what the backend returns. PhoneContacts is a fixed
 * contacts provider that the invite tests register for the ContactsContract authority, so the
 * invite screens list its three people. The @After method clears the Facebook account property.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.NotificationListHandler;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.models.SmsContact;
import com.torletor.chitter.chitter.models.gson.NotificationSettingsGson;
import com.torletor.chitter.chitter.services.ChitterGcmListenerService;
import com.torletor.chitter.chitter.services.Endpoints;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.ShareDialog;
import com.torletor.chitter.chitter.views.dialogs.UnblockDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void signOutOfFacebook() {
        System.clearProperty("chitter.facebook.account");
    }

    // ---- J33 notification settings ----

    @Test
    public void switchesFollowTheBackendAndEachChangeAndTheMasterSwitchAreKeptThere() {
        // The token is index 0 of the returned array. It is the first argument to every api() call
        // below.
        String[] ada = App.account("ada_settles");
        // Stores settings with tags turned off before sign-in, so the screen must load them from
        // the server: tags unchecked, likes checked.
        NotificationSettingsGson earlier = new NotificationSettingsGson();
        earlier.setTags(false);
        api().putNotificationSettings(ada[0], earlier).toBlocking().first();

        Activity main = App.signInToMain("ada_settles");
        Activity settings = App.chooseSetting(main, "Notifications");
        assertTrue(App.screen(settings), settings instanceof SettingsActivity);
        // Waits on the others-commented switch as the signal that the server settings have reached
        // the screen.
        App.waitFor(() -> checked(settings, R.id.push_notifications_others_commented));
        assertFalse(checked(settings, R.id.push_notifications_tag));
        assertTrue(checked(settings, R.id.push_notifications_likes));

        // Turning off likes changes only that flag on the server; chats stays on.
        App.click(settings.findViewById(R.id.push_notifications_likes), Duration.ofSeconds(1));
        App.waitFor(() -> !settingsOf(ada).getLikes());
        assertTrue(settingsOf(ada).getChats());

        // The master switch turns every category off on the server, and the view unchecks "other"
        // to match.
        App.click(settings.findViewById(R.id.push_notifications), Duration.ofSeconds(1));
        App.waitFor(() -> !settingsOf(ada).getChats());
        NotificationSettingsGson kept = settingsOf(ada);
        assertFalse(kept.getNewComments() || kept.getOtherComments() || kept.getTags() || kept.getOther()
                || kept.getSnapshotNotifications());
        assertFalse(checked(settings, R.id.push_notifications_other));

        // A type "5" push arrives while everything is switched off.
        push(new Intent().putExtra("type", "5").putExtra("id", "push-quiet-ada").putExtra("title", "News")
                .putExtra("preview", "Something happened").putExtra("banner_title", "News"));
        // The push is still added as the newest item in NotificationListHandler, but no system
        // notification is posted: the shadow manager holds 0.
        App.waitFor(() -> "push-quiet-ada".equals(((Notification) NotificationListHandler.getInstance().getObjects().get(0)).getID()));
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());

        // With the backend stopped, flipping a switch must show the connection toast.
        App.backend().stop();
        App.click(settings.findViewById(R.id.push_notifications_tag), Duration.ofSeconds(1));
        App.waitForToast("Unable to connect to internet.");
    }

    // ---- J34 blocked users ----

    @Test
    public void blockedUsersListUnblocksATappedAccountAndReloads() {
        String[] bea = App.account("bea_blocks");
        String[] cy = App.account("cy_blocked");
        // Hearting each other creates a match. The first match's conversation ID is then blocked,
        // which puts the other account on the blocked list.
        App.heartEachOther(cy, bea);
        String match = api().requestMatches(bea[0]).toBlocking().first().getMatches().get(0).getConversationID();
        api().blockPost(bea[0], match).toBlocking().first();

        Activity main = App.signInToMain("bea_blocks");
        Activity blocked = App.chooseSetting(main, "Blocked Users");
        assertTrue(App.screen(blocked), blocked instanceof BlockedUsersActivity);
        // Waits for the list to load exactly one row before its name is checked.
        App.waitFor(() -> rows(blocked).size() == 1);
        assertEquals("Cy Blocked", rows(blocked).get(0));

        ListView list = (ListView) blocked.findViewById(R.id.friendList);
        App.click(list.getAdapter().getView(1, null, list), Duration.ofSeconds(1));
        // Tapping the row opens the unblock dialog, and its OK button confirms.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnblockDialog);
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.okButton), Duration.ofSeconds(1));

        // Once confirmed, the row disappears, the server list is empty and the empty-list view is
        // visible.
        App.waitFor(() -> rows(blocked).isEmpty());
        assertTrue(api().getBlockedUsers(bea[0]).toBlocking().first().isEmpty());
        assertEquals(View.VISIBLE, blocked.findViewById(R.id.empty_list_view).getVisibility());
    }

    // ---- J35 invites and contact ----

    @Test
    public void shareDialogTextsTheChosenContactsOrSharesTheLinkOnline() {
        // Registers the fixed contacts provider so the invite screens read its three rows.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        App.account("dot_invites");
        Activity main = App.signInToMain("dot_invites");
        App.chooseSetting(main, "Invite Friends");
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();

        // The online option starts an ACTION_SEND Intent whose text is just the share link.
        App.click(share.findViewById(R.id.onlineButton), Duration.ofSeconds(1));
        Intent online = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, online.getAction());
        assertEquals("https://app.example/?share=S1", online.getStringExtra(Intent.EXTRA_TEXT));

        App.click(share.findViewById(R.id.textButton), Duration.ofSeconds(1));
        // The text option opens the invite-friends activity, which lists one row per contact in
        // the provider.
        Activity invite = App.follow(main);
        assertTrue(App.screen(invite), invite instanceof InviteFriendsActivity);
        ListView contacts = (ListView) invite.findViewById(R.id.contact_list);
        assertEquals(3, contacts.getAdapter().getCount());
        // Taps the first and third contacts. Their numbers, 555-0101 and 555-0103, come back
        // joined by ";" in tap order in the smsto URI.
        App.click(contacts.getAdapter().getView(0, null, contacts), Duration.ofSeconds(1));
        App.click(contacts.getAdapter().getView(2, null, contacts), Duration.ofSeconds(1));
        // The send button is found by its label text, not by an ID.
        App.click(viewWithText(invite.getWindow().getDecorView(), invite.getString(R.string.scr_send_texts)), Duration.ofSeconds(1));

        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:555-0101;555-0103"), sms.getData());
        assertTrue(sms.getStringExtra("sms_body").contains("https://invite.example/?share=T1"));
    }

    @Test
    public void anonymousInviteSendsEachTappedContact() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        String[] eve = App.account("eve_anon");
        Activity main = App.signInToMain("eve_anon");
        ((MainActivity) main).mTabs.getTabAt(MainActivity.PROFILE).select();
        // Gives the profile tab two seconds to load before the no-friends text is tapped.
        App.run(Duration.ofSeconds(2));
        App.click(main.findViewById(R.id.no_friends_text), Duration.ofSeconds(1));
        Activity invite = App.follow(main);
        assertTrue(App.screen(invite), invite instanceof AnonymousInviteActivity);

        ListView contacts = (ListView) invite.findViewById(R.id.contact_list);
        // Each tap sends an invite right away and confirms it with a toast.
        App.click(contacts.getAdapter().getView(1, null, contacts), Duration.ofSeconds(1));
        assertEquals("Your invite was sent!", ShadowToast.getTextOfLatestToast());

        // The backend answers each invite with the account's total; the app's one puts it one above the probes.
        int[] probes = {0};
        // Each poll sends one more probe invite, so expected and actual totals grow together.
        // Worked example: on poll 1, probes becomes 1, the probe is sent, and the app's invite
        // plus the probe give a total of 2, which equals 1 + 1. If the app's invite had not
        // arrived yet, the total would be 1, so the next poll expects 3.
        App.waitFor(() -> ++probes[0] + 1 == invitesSentWithProbe(eve));

        // With the backend stopped, the next invite must show the connection toast.
        App.backend().stop();
        App.click(contacts.getAdapter().getView(0, null, contacts), Duration.ofSeconds(1));
        App.waitForToast("Unable to connect to internet.");
    }

    @Test
    public void contactUsAndReportBugOpenAMailToTheirAddress() {
        App.account("fay_mails");
        Activity main = App.signInToMain("fay_mails");

        App.chooseSetting(main, "Contact Us");
        // Contact Us starts a chooser around an ACTION_SENDTO mailto Intent addressed to the
        // support address.
        Intent contact = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, contact.getAction());
        Intent mail = contact.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());

        App.chooseSetting(main, "Report Bug");
        // Report Bug wraps its Intent the same way. That Intent carries a fixed subject and a body
        // that ends with the user's name and school lines.
        Intent bug = ((Intent) shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("bugs@app.example", bug.getData().getSchemeSpecificPart());
        assertEquals("Bug Report", bug.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(bug.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nName: Fay Mails\nSchool: Stateview"));
    }

    // ---- helpers ----

    /** The phone's contacts app: three people, one number each, sorted by name. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Returning true lets Robolectric finish creating the provider.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI});
            cursor.addRow(new Object[] {"Ann Lee", "555-0101", null});
            cursor.addRow(new Object[] {"Bob Ray", "555-0102", null});
            cursor.addRow(new Object[] {"Cat Poe", "555-0103", null});
            return cursor;
        }

        /**
         * The remaining methods are read-only stubs: type and insert return null, and delete and
         * update report 0 rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static boolean checked(Activity settings, int id) {
        // The ID must belong to a SwitchCompat, or the cast throws.
        return ((SwitchCompat) settings.findViewById(id)).isChecked();
    }

    private static List<String> rows(Activity blocked) {
        // Collects the blocked_user_name text of each row in friendList.
        return App.listTexts(blocked, R.id.friendList, R.id.blocked_user_name);
    }

    /**
     * Searches depth-first in child order and returns the first view whose whole text equals the
     * given string. It returns null when nothing matches.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The host delivers a GCM data message to the app's listener service. */
    private static void push(Intent data) {
        // The RECEIVE action is set on the message before it is delivered to the listener service.
        data.setAction("com.google.android.c2dm.intent.RECEIVE");
        // Creates the service and delivers the Intent once through startCommand, with flags 0 and
        // start ID 1.
        Robolectric.buildService(ChitterGcmListenerService.class, data).create().startCommand(0, 1);
    }

    private static NotificationSettingsGson settingsOf(String[] who) {
        // Reads the account's settings as the server holds them now.
        return api().getNotificationSettings(who[0]).toBlocking().first();
    }

    /** Sends one more invite from the account; answers the total the backend holds. */
    private static int invitesSentWithProbe(String[] who) {
        ArrayList<SmsContact> probe = new ArrayList<>();
        // A fixed contact entry used only for probing.
        probe.add(new SmsContact("Probe", "555-0199", null));
        Map<?, ?> answer = (Map<?, ?>) api().sendSmsInvite(who[0], probe).toBlocking().first();
        // The reply is read as a raw map, and total_sent is converted through Number so that any
        // numeric type becomes an int.
        return ((Number) answer.get("total_sent")).intValue();
    }

    private static Endpoints api() {
        // Shorthand for the shared endpoints used to seed and check server state.
        return RestClient.getEndpoints();
    }
}
