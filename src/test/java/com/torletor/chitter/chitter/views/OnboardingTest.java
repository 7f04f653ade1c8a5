/*
 * Robolectric tests that walk the sign-in and onboarding flow: relaunch with a stored token,
 * sign-in failures, school email checks, choosing a high school and sending an ID photo, the
 * unlock and countdown waiting screens, and the friends screen. Most tests sign in with
 * App.signIn, submit an address through enterEmail, and follow each started screen with
 * App.follow, asserting its type and views. Failures are produced by pointing RestClient at a
 * local server that answers 503, at App.deadUrl(), or by emptying the backend's school map. The
 * @After method clears the Facebook account property and stops the 503 server if one was started.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.sun.net.httpserver.HttpServer;
import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.gson.UserLogin;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.CommonEmailTroublesDialog;
import com.torletor.chitter.chitter.views.dialogs.LoginTroubleDialog;
import com.torletor.chitter.chitter.views.dialogs.ShareDialog;
import com.torletor.chitter.chitter.views.tutorial.LoginActivity;

import localbackend.LocalBackend;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J6: launch, Facebook sign-in errors, school email, high school, waiting screens, friends onboarder. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Created only by the sign-in failure test; it stays null in every other test.
     */
    private HttpServer mServerDown;

    @After
    public void restore() throws Exception {
        System.clearProperty("chitter.facebook.account");
        // The null check lets tests that never start the server share the same teardown.
        if (mServerDown != null) {
            mServerDown.stop(0);
        }
    }

    @Test
    public void relaunchWithStoredTokenGoesStraightToTheScreenTheProfileCallsFor() {
        // Reaching EnterSchoolActivity leaves the profile waiting for a school, so a relaunch must
        // go straight back to that screen.
        Activity school = enterEmail("rhearelaunch", "rhearelaunch@northside.k12.us");
        assertTrue(App.screen(school), school instanceof EnterSchoolActivity);

        Activity screen = App.launch();

        assertTrue(App.screen(screen), screen instanceof EnterSchoolActivity);
    }

    @Test
    public void refusedTokenAtLaunchGoesBackToLogin() {
        // The backend refuses this account: the launch returns to login, yet the token stays
        // stored and no banned banner is shown.
        App.signIn("spammer");
        assertNotNull(AccessToken.getCurrentAccessToken());

        Activity screen = App.launch();

        assertTrue(App.screen(screen), screen instanceof LoginActivity);
        assertNotNull(AccessToken.getCurrentAccessToken());
        assertEquals(View.GONE, screen.findViewById(R.id.banned_banner).getVisibility());
    }

    @Test
    public void signInFailuresShowTheirBanner() throws Exception {
        // A blank account name yields the "access token is not valid" banner and hides the rules
        // text.
        Activity login = App.signIn(" ");
        App.waitFor(() -> login.findViewById(R.id.banned_banner).getVisibility() == View.VISIBLE);
        assertTrue(text(login, R.id.banned_message).contains("access token is not valid"));
        assertEquals(View.GONE, login.findViewById(R.id.login_view_rules).getVisibility());

        // Port 0 lets the OS choose a free port; each request gets a 503 with no body (length -1),
        // which must produce the server_down message.
        mServerDown = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServerDown.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        mServerDown.start();
        App.pointAt("http://127.0.0.1:" + mServerDown.getAddress().getPort() + "/v11/");
        Activity downLogin = App.signIn("sidsignin");
        App.waitFor(() -> downLogin.findViewById(R.id.banned_banner).getVisibility() == View.VISIBLE);
        assertEquals(downLogin.getString(R.string.server_down), text(downLogin, R.id.banned_message));

        // With nothing listening at the URL, the failure is shown as LoginTroubleDialog instead of
        // the banner.
        App.pointAt(App.deadUrl());
        Activity offLogin = App.signIn("sidsignin");
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginTroubleDialog);
        assertEquals(View.GONE, offLogin.findViewById(R.id.banned_banner).getVisibility());
    }

    @Test
    public void schoolEmailIsCheckedAsTypedAndBySubmit() {
        // The backend must hold five other accounts before the first sign-in, so the friends
        // screen this test ends on can be reached.
        ensureFriends();
        Activity email = App.signIn("emmaemail");
        assertTrue(App.screen(email), email instanceof EmailEnterActivity);
        EditText field = (EditText) email.findViewById(R.id.email_edit_text);

        // The colour is checked right after setText, so it changes while typing: a gmail address
        // turns red and its submit opens CommonEmailTroublesDialog.
        field.setText("emmaemail@gmail.com");
        assertEquals(email.getResources().getColor(R.color.Red), field.getCurrentTextColor());
        App.run(Duration.ofSeconds(1));
        email.findViewById(R.id.submit_email).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonEmailTroublesDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // An address ending in "@" is purple and disables submit.
        field.setText("emmaemail@");
        assertEquals(email.getResources().getColor(R.color.Purple), field.getCurrentTextColor());
        assertFalse(email.findViewById(R.id.submit_email).isEnabled());

        // A double "@" passes the typing check (green), but submitting it brings the invalid-email
        // toast and turns the field red.
        field.setText("emmaemail@@stateview.edu");
        assertEquals(email.getResources().getColor(R.color.Green), field.getCurrentTextColor());
        App.run(Duration.ofSeconds(1));
        email.findViewById(R.id.submit_email).performClick();
        App.waitForToast("That is not a valid email :(");
        assertEquals(email.getResources().getColor(R.color.Red), field.getCurrentTextColor());

        App.run(Duration.ofSeconds(1));
        // A valid stateview.edu address leads to FriendsActivity and sets the profile's school to
        // its long name.
        field.setText("emmaemail@stateview.edu");
        email.findViewById(R.id.submit_email).performClick();
        Activity next = App.follow(email);

        assertTrue(App.screen(next), next instanceof FriendsActivity);
        assertEquals("Stateview University", ProfileHandler.getInstance(next).getCurrentDomainLongName());
    }

    @Test
    public void highSchoolStudentSendsStudentIdPhoto() throws Exception {
        ensureFriends();
        Activity school = enterEmail("hugohigh", "hugohigh@westbrook.k12.us");
        assertTrue(App.screen(school), school instanceof EnterSchoolActivity);
        Spinner spinner = (Spinner) school.findViewById(R.id.school_spinner);
        // Two spinner entries are expected, with the school the address points to at index 1.
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Westbrook Academy", spinner.getAdapter().getItem(1));

        spinner.setSelection(1);
        App.run(Duration.ofSeconds(2));
        // Choosing this school shows the ID upload area and keeps submit disabled until a photo
        // arrives.
        assertEquals(View.VISIBLE, school.findViewById(R.id.upload_id).getVisibility());
        assertFalse(school.findViewById(R.id.submit_school).isEnabled());

        school.findViewById(R.id.image_upload).performClick();
        takePhoto(school);
        App.waitFor(() -> school.findViewById(R.id.submit_school).isEnabled());
        school.findViewById(R.id.submit_school).performClick();
        Activity friends = App.follow(school);
        assertTrue(App.screen(friends), friends instanceof FriendsActivity);
        // After the friends screen, a high school student waits on UnlockHighSchoolActivity, which
        // names the chosen school.
        friends.findViewById(R.id.fab).performClick();
        Activity waiting = App.follow(friends);

        assertTrue(App.screen(waiting), waiting instanceof UnlockHighSchoolActivity);
        assertEquals("Westbrook Academy", text(waiting, R.id.user_domain));
    }

    @Test
    public void highSchoolScreenReportsFailedLoadAndUpload() throws Exception {
        Activity school = enterEmail("hankhigh", "hankhigh@northside.k12.us");
        assertTrue(App.screen(school), school instanceof EnterSchoolActivity);
        App.run(Duration.ofSeconds(2));
        // Submit is enabled for this address once two seconds have passed, with no spinner choice
        // made.
        assertTrue(school.findViewById(R.id.submit_school).isEnabled());

        // After a failed submit the loading image is hidden and submit is enabled again, so the
        // user can retry.
        App.pointAt(App.deadUrl());
        school.findViewById(R.id.submit_school).performClick();
        App.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Unable to connect to internet.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, school.findViewById(R.id.loading_image).getVisibility());
        assertTrue(school.findViewById(R.id.submit_school).isEnabled());

        // Restarting the screen while offline fails the school list load and shows a second toast.
        App.start(new Intent(school, EnterSchoolActivity.class));
        App.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Unable to connect to internet.", ShadowToast.getTextOfLatestToast());

        // A server that lists no school leaves nothing to submit.
        App.pointAt(App.backend().getBaseUrl());
        // Reflection empties the schools map inside LocalBackend's store field; renaming either
        // field breaks this test.
        java.lang.reflect.Field store = LocalBackend.class.getDeclaredField("store");
        store.setAccessible(true);
        java.lang.reflect.Field schools = store.getType().getDeclaredField("schools");
        schools.setAccessible(true);
        ((java.util.Map<?, ?>) schools.get(store.get(App.backend()))).clear();
        Activity empty = App.start(new Intent(school, EnterSchoolActivity.class));
        // With no schools listed, the content still shows but submit stays disabled.
        App.waitFor(() -> empty.findViewById(R.id.content).isShown());
        assertFalse(empty.findViewById(R.id.submit_school).isEnabled());
    }

    @Test
    public void unknownSchoolWaitsOnTheUnlockScreen() {
        // An address at an unknown school waits on UnlockActivity, which shows the address, offers
        // sharing and links back to the email screen.
        Activity unlock = enterEmail("umaunlock", "umaunlock@elsewhere.org");

        assertTrue(App.screen(unlock), unlock instanceof UnlockActivity);
        assertEquals("umaunlock@elsewhere.org", text(unlock, R.id.user_email));
        unlock.findViewById(R.id.invite_friends_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();
        App.run(Duration.ofSeconds(1));
        unlock.findViewById(R.id.incorrectEmail).performClick();
        Activity email = App.follow(unlock);
        assertTrue(App.screen(email), email instanceof EmailEnterActivity);
    }

    @Test
    public void lockedSchoolCountsDownToItsUnlockDate() {
        ensureFriends();
        Activity friends = enterEmail("coracount", "coracount@lakemont.edu");
        friends.findViewById(R.id.fab).performClick();
        Activity countdown = App.follow(friends);

        assertTrue(App.screen(countdown), countdown instanceof CountdownActivity);
        assertEquals("Lakemont College", text(countdown, R.id.user_domain));
        String before = text(countdown, R.id.countdown_text);
        // The countdown starts 29 days out and must change over time; comparing the strings works
        // only while the format keeps the same width.
        assertTrue(before, before.startsWith("29d "));
        App.waitFor(() -> !text(countdown, R.id.countdown_text).equals(before));
        assertTrue(before + " then " + text(countdown, R.id.countdown_text),
                text(countdown, R.id.countdown_text).compareTo(before) < 0);
    }

    @Test
    public void friendsOnboarderShowsTheFriendsAndGoesOn() {
        ensureFriends();
        Activity friends = enterEmail("fernfriends", "fernfriends@stateview.edu");
        assertTrue(App.screen(friends), friends instanceof FriendsActivity);

        int count = ProfileHandler.getInstance(friends).getFriends().size();
        // Five friends are required; the grid holds one item more than there are friends, and the
        // screen text shows the count on a line of its own.
        assertEquals(5, ProfileHandler.getInstance(friends).getRequiredFriends());
        assertTrue(count >= 5);
        RecyclerView grid = (RecyclerView) friends.findViewById(R.id.friendList);
        assertEquals(count + 1, grid.getAdapter().getItemCount());
        assertTrue(App.screen(friends), App.screen(friends).contains("\n  " + count + "\n"));
        friends.findViewById(R.id.fab).performClick();

        assertTrue(App.follow(friends) instanceof MainActivity);
    }

    /** Signs in as a new account and submits the email; answers the screen it leads to. */
    private static Activity enterEmail(String account, String address) {
        // The new account must land on the email screen first; a second of looper time passes
        // before submit is pressed.
        Activity email = App.signIn(account);
        assertTrue(App.screen(email), email instanceof EmailEnterActivity);
        ((EditText) email.findViewById(R.id.email_edit_text)).setText(address);
        App.run(Duration.ofSeconds(1));
        email.findViewById(R.id.submit_email).performClick();
        return App.follow(email);
    }

    /** Makes sure the backend has enough other accounts (its stand-in for Facebook friends). */
    private static void ensureFriends() {
        // The backend is started before RestClient is used, so the five authenticate calls reach
        // it; five accounts match the five friends that are required.
        App.backend();
        for (int i = 1; i <= 5; i++) {
            RestClient.getEndpoints().authenticate(new UserLogin("fb:onboardpal" + i, "", "", null)).toBlocking().first();
        }
    }

    /** Plays the camera app: the school screen's CameraActivity gets a photo written where it asked. */
    private static void takePhoto(Activity school) throws Exception {
        // Takes the school screen's request to CameraActivity, and also consumes the next entry
        // from the application's queue of started activities so a later follow does not pick it
        // up.
        ShadowActivity.IntentForResult toCamera = shadowOf(school).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Registers App.MediaScanner at the MediaStore authority, so that CameraActivity's media
        // calls resolve under Robolectric.
        Robolectric.setupContentProvider(App.MediaScanner.class, MediaStore.AUTHORITY);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup();
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The test writes a JPEG at the output path that CameraActivity asked the camera to use,
        // playing the photo being taken.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        App.jpeg(new File(output.getPath()));
        // The screen is rebuilt from its saved state while the camera app is in front.
        Activity camera = controller.recreate().get();

        // The capture result goes to the rebuilt instance, which must finish and return the output
        // URI under "URI"; that result is then passed on to the school screen as the answer to its
        // request.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        assertTrue(camera.isFinishing());
        assertEquals(output.toString(), shadowOf(camera).getResultIntent().getStringExtra("URI"));
        shadowOf(school).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's current text as a String; a view of another type would fail the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
