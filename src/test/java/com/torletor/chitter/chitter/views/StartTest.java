/*
 * Robolectric tests of what the launcher shows and of Facebook sign-in. The system property
 * "chitter.facebook.account" chooses the account the Facebook login signs in as. The first test
 * leaves it unset and expects the login screen. A new account goes on to the school-email screen
 * with an API token saved under `ProfileHandler.APITOKENKEY`. A banned account stays on the login
 * screen behind a ban banner.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.views.tutorial.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void signOutOfFacebook() {
        // Cleared after each test so later tests sign in as the default account again.
        System.clearProperty("chitter.facebook.account");
    }

    @Test
    public void launcherOpensLoginWithoutFacebookToken() {
        Activity screen = App.launch();

        assertTrue(screen instanceof LoginActivity);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.facebook_button).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.banned_banner).getVisibility());
    }

    @Test
    public void facebookSignInCreatesAccountAndAsksForSchoolEmail() {
        System.setProperty("chitter.facebook.account", "newcomer");
        Activity login = App.launch();

        App.run(Duration.ofSeconds(2));
        login.findViewById(R.id.facebook_button).performClick();
        // `App.follow` gives the screen the login moved on to.
        Activity screen = App.follow(login);

        assertTrue(screen instanceof EmailEnterActivity);
        String token = PreferenceManager.getDefaultSharedPreferences(screen).getString(ProfileHandler.APITOKENKEY, null);
        assertNotNull(token);
        // The first name comes from the profile the backend created for the account "newcomer".
        assertEquals("Newcomer", ProfileHandler.getInstance(screen).getFirstName());
    }

    @Test
    public void bannedAccountSeesBanBannerWithServerDetail() {
        System.setProperty("chitter.facebook.account", "mallory");
        Activity login = App.launch();

        App.run(Duration.ofSeconds(2));
        login.findViewById(R.id.facebook_button).performClick();
        // The login answer arrives later on the main thread, so the banner is waited for, not
        // checked at once.
        App.waitFor(() -> login.findViewById(R.id.banned_banner).getVisibility() == View.VISIBLE);

        String message = ((TextView) login.findViewById(R.id.banned_message)).getText().toString();
        // Only the start and end are fixed, because the middle carries the server's detail. The
        // message doubles as the failure text.
        assertTrue(message, message.startsWith("This account has been banned") && message.endsWith("Click here to contact us."));
        login.findViewById(R.id.login_view_rules).performClick();
        assertEquals(RulesActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Tapping the rules link must start RulesActivity without opening any dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
