/*
 * A Robolectric test of the hint exchange between two accounts: asking for a hint about who likes
 * you, and answering a request with a hint. Hearts and one hint request are seeded through App and
 * the endpoints. The test then signs in as each account in turn and reaches each screen by tapping
 * its notification in the notifications tab. It ends by repeating both actions against a dead
 * backend and expecting the connection toast. The @After hook clears the account property after
 * each test.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.services.Endpoints;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.EnteredNameHintDialog;
import com.torletor.chitter.chitter.views.dialogs.HintRequestedDialog;
import com.torletor.chitter.chitter.views.dialogs.HintTutorialDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HintTest {

    @After
    public void signOutOfFacebook() {
        System.clearProperty("chitter.facebook.account");
    }

    @Test
    public void likedPersonAsksForAHintAndTheLikerGivesOne() throws Exception {
        String[] anna = App.account("anna_asks");
        String[] boris = App.account("boris_gives");
        // Boris hearts Anna, which later shows in Anna's notifications as "Someone likes you!".
        App.heart(boris, anna);
        App.heart(App.account("cara_likes"), boris);
        String[] dora = App.account("dora_asks");
        App.heart(boris, dora);
        // Dora's request, made straight through the API, is what puts "Dora wants a hint!" in
        // Boris's list for the offline check at the end.
        api().requestHint(dora[0], likeOf(dora).getRelationshipId()).toBlocking().first();

        Activity main = App.signInToMain("anna_asks");
        Activity hint = open(main, "Someone likes you!");
        assertTrue(App.screen(hint), hint instanceof HintActivity);
        assertEquals(9, ((ViewGroup) hint.findViewById(R.id.hint_path_holder)).getChildCount());
        App.click(hint.findViewById(R.id.learnmore_button), Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintTutorialDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Requesting a hint shows the requested dialog and relabels the button; the dialog is
        // dismissed before the next step.
        App.click(hint.findViewById(R.id.request_hint_button), Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintRequestedDialog);
        assertEquals("HINT REQUESTED", ((TextView) hint.findViewById(R.id.hint_button_text)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        hint.finish();

        // Boris's request list should now hold Anna's request, made by the button tap above.
        main = switchAccount(main, "boris_gives");
        Activity give = open(main, "Anna wants a hint!");
        assertTrue(App.screen(give), give instanceof RequestHintActivity);
        assertEquals("Anna Asks", ((TextView) give.findViewById(R.id.hintee_name)).getText().toString());
        ((EditText) give.findViewById(R.id.hintText)).setText("Boris sits behind you in chemistry");
        App.click(give.findViewById(R.id.provide_hint_button), Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof EnteredNameHintDialog);
        // Sending the hint hides the provide button with GONE.
        assertEquals(View.GONE, give.findViewById(R.id.provide_hint_button).getVisibility());

        // Polls the server, not the screen, until Anna's like carries exactly one hint. Its
        // preview is that hint after the "New hint: " prefix.
        App.waitFor(() -> likeOf(anna).getHints().size() == 1);
        Notification like = likeOf(anna);
        assertEquals("Boris sits behind you in chemistry", like.getHints().get(0));
        assertEquals("New hint: Boris sits behind you in chemistry", like.getPreview());

        // Asking for and giving a hint without a connection say so.
        give.finish();
        Activity ask = open(main, "Someone likes you!");
        // The screen is opened while the backend still answers, and only the request is made
        // offline.
        App.pointAt(App.deadUrl());
        App.click(ask.findViewById(R.id.request_hint_button), Duration.ofSeconds(1));
        App.waitForToast("Unable to connect to internet.");
        ShadowDialog.getLatestDialog().dismiss();
        ask.finish();
        // Clears recorded toasts so the second wait cannot be met by the toast from the first
        // offline attempt.
        ShadowToast.reset();
        // Restored before opening Dora's request so that screen loads, then cut again before the
        // hint is sent.
        App.pointAt(App.backend().getBaseUrl());
        Activity answer = open(main, "Dora wants a hint!");
        App.pointAt(App.deadUrl());
        ((EditText) answer.findViewById(R.id.hintText)).setText("Someone from your dorm");
        App.click(answer.findViewById(R.id.provide_hint_button), Duration.ofSeconds(1));
        App.waitForToast("Unable to connect to internet.");
    }

    // ---- helpers ----

    /** Taps the notification with this title in the notifications tab; answers the screen it opens. */
    private static Activity open(Activity main, String title) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.NOTIFICATIONS).select();
        // The one-second run lets the notifications tab load its list before rows are read.
        App.run(Duration.ofSeconds(1));
        ListView list = (ListView) main.findViewById(R.id.notificationList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built through the adapter, so notifications outside the visible area can be
            // found too.
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.notificationTitleText);
            if (text != null && title.equals(text.getText().toString())) {
                row.findViewById(R.id.notification_card).performClick();
                // App.follow answers the activity the card tap started from main.
                return App.follow(main);
            }
        }
        throw new AssertionError("no notification " + title + " in " + App.screen(main));
    }

    /** Logs out through the settings menu and signs in as the other account. */
    private static Activity switchAccount(Activity main, String account) {
        // Logs out through the settings menu, lets main start its next screen, then signs in
        // through the UI as the other account.
        App.chooseSetting(main, "Logout");
        App.follow(main);
        return App.signInToMain(account);
    }

    private static Notification likeOf(String[] who) {
        // Answers the first notification of type SOMEONE_LIKES fetched from the server for this
        // token, and fails the test if there is none.
        for (Notification notification : api().getNotifications(who[0]).toBlocking().first()) {
            if (notification.getType() == Notification.Type.SOMEONE_LIKES) {
                return notification;
            }
        }
        throw new AssertionError("no like notification");
    }

    private static Endpoints api() {
        return RestClient.getEndpoints();
    }
}
