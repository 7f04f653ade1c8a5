/*
 * Runs logout, the rules screen and the push registration that sign-in starts, each on Robolectric
 * against the backend reached through RestClient. Both logout cases sign in to MainActivity, pick
 * "Logout" from the settings menu and check that the screen reached is LoginActivity. The first
 * case then uses isRefused to show that the old API token now gets a 401. The rules case reaches
 * RulesActivity once from the settings menu and once from the link in the dialog that follows a
 * first post. The push case runs the registration service started at sign-in, then checks that the
 * device ID it saved in the default preferences matches what the backend gives for the same push
 * token.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.Device;
import com.torletor.chitter.chitter.services.ChitterGcmRegistrationIntentService;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.GotItDialog;
import com.torletor.chitter.chitter.views.tutorial.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 logout, J8 rules, and the push registration that follows sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void logoutReturnsToLoginAndEndsTheApiToken() {
        Activity main = App.signInToMain("loulogout");
        assertTrue(App.screen(main), main instanceof MainActivity);
        // Read before logout so the same token can be checked afterwards; asserting it is accepted
        // first shows that a later 401 comes from the logout.
        String token = ProfileHandler.getInstance(main).getToken();
        assertFalse(isRefused(token));

        Activity screen = App.chooseSetting(main, "Logout");

        assertTrue(App.screen(screen), screen instanceof LoginActivity);
        assertNull(AccessToken.getCurrentAccessToken());
        // Polled through App.waitFor rather than asserted once, so the token's ending need not be
        // complete by the time LoginActivity shows.
        App.waitFor(() -> isRefused(token));
    }

    @Test
    public void logoutWithoutNetworkStillReturnsToLogin() {
        Activity main = App.signInToMain("lenlogout");
        // With the backend stopped the logout request cannot reach it, yet the screen must still
        // change and the connection toast must appear.
        App.backend().stop();

        Activity screen = App.chooseSetting(main, "Logout");

        assertTrue(App.screen(screen), screen instanceof LoginActivity);
        App.waitForToast("Unable to connect to internet.");
    }

    @Test
    public void rulesOpenFromTheSettingsMenuAndTheFirstPostDialog() {
        Activity main = App.signInToMain("ruthrules");
        Activity rules = App.chooseSetting(main, "Rules");
        assertTrue(App.screen(rules), rules instanceof RulesActivity);
        assertTrue(App.screen(rules), App.screen(rules).contains(rules.getString(R.string.rules_text)));

        ((MainActivity) main).setTab(MainActivity.HOME);
        App.run(Duration.ofSeconds(2));
        main.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
        // Takes the same launch off the application's started-activity queue, so it is not
        // mistaken for a later start.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Answers the create request as a successful post with CREATE_POST_PARAM set; the next
        // assertion shows that this answer brings up GotItDialog.
        shadowOf(main).receiveResult(create.intent, Activity.RESULT_OK, new Intent().putExtra("CREATE_POST_PARAM", true));
        App.run(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GotItDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.rules_dialog_full_rules_link).performClick();

        assertTrue(App.follow(main) instanceof RulesActivity);
    }

    @Test
    public void signInRegistersTheDeviceForPush() {
        Activity email = App.signIn("guspush");
        // Robolectric only records the services that are started, so the intent is taken from the
        // queue and the service is built and run from it by hand on the next step.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChitterGcmRegistrationIntentService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildIntentService(ChitterGcmRegistrationIntentService.class, started).create().handleIntent();
        App.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(email).getString("chitterDeviceID", null) != null);

        String id = PreferenceManager.getDefaultSharedPreferences(email).getString("chitterDeviceID", null);
        String registration = pushToken(email);
        // Activates the push token a second time and expects the backend to answer with the device
        // it already holds, whose ID must equal the one the service stored.
        Device held = RestClient.getEndpoints().activatePushNotifications(ProfileHandler.getInstance(email).getToken(),
                new Device(null, registration)).toBlocking().first();
        assertEquals(id, held.getID());
    }

    /** The push token this device got (the stand-in keeps it on the device). */
    private static String pushToken(Activity activity) {
        try {
            // Asks InstanceID for a token for the app's default sender ID in the GCM scope; an
            // IOException becomes unchecked so the helper can be used inline.
            return InstanceID.getInstance(activity).getToken(activity.getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Probes the token with a profile request: success means it is accepted, and a RetrofitError
     * counts as a refusal only when there is a response with status 401, so a network failure with
     * no response reads as not refused.
     */
    private static boolean isRefused(String token) {
        try {
            RestClient.getEndpoints().getAuthorProfile(token).toBlocking().first();
            return false;
        } catch (RetrofitError e) {
            return e.getResponse() != null && e.getResponse().getStatus() == 401;
        }
    }
}
