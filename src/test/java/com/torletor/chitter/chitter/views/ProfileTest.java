/*
 * Robolectric tests that drive the profile screens against the backend reached through RestClient.
 * Each test creates or seeds accounts with blocking REST calls, signs the app in, then clicks
 * views and checks results in two places: the screen, through text(), and the server, by reloading
 * the profile with profile(). The @After method clears the system property
 * "chitter.facebook.account", which the referral test sets before its Facebook sign-up.
 * profileFragments counts ProfileFragment instances so tests can check whether a profile was
 * attached.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.Author;
import com.torletor.chitter.chitter.models.UserProfile;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.HeartTutorialDialog;
import com.torletor.chitter.chitter.views.dialogs.MedalExplanationDialog;
import com.torletor.chitter.chitter.views.dialogs.ProfileEditDialog;
import com.torletor.chitter.chitter.views.dialogs.RemoveLikeDialog;
import com.torletor.chitter.chitter.views.fragments.ProfileFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void signOutOfFacebook() {
        // Cleared after every test so the account chosen by one test's Facebook login does not
        // reach the next test.
        System.clearProperty("chitter.facebook.account");
    }

    @Test
    public void ownProfileShowsHeartsPointsAndFriendsAndKeepsTheEditedAbout() throws Exception {
        // Seeds one heart and one post upvote from the first account to the second. These are what
        // the "1" values for likes_tag and chitter_rep are checked against below.
        UserProfile quinn = App.signUp("quinn20");
        UserProfile pia = App.signUp("pia20");
        RestClient.getEndpoints().heartUser(quinn.getToken(), pia.getFacebookID()).toBlocking().first();
        // The returned post's ID is kept so the other account can upvote that exact post.
        String post = RestClient.getEndpoints().createDomainPostWithImage(pia.getToken(), 1, null, "Hello from Pia", false)
                .toBlocking().first().getID();
        RestClient.getEndpoints().upvotePost(quinn.getToken(), post).toBlocking().first();
        // Signs in as the account that received the heart and the upvote, so its own profile tab
        // shows those counts.
        MainActivity main = (MainActivity) App.signInToMain("pia20");
        main.setTab(MainActivity.PROFILE);
        // Views are read only after the profile container is shown; before that the fields may not
        // be filled yet.
        App.waitFor(() -> main.findViewById(R.id.profile_container).isShown());

        assertEquals("Pia20", text(main, R.id.name));
        assertEquals("1", text(main, R.id.likes_tag));
        assertEquals("1", text(main, R.id.chitter_rep));
        assertEquals("Stateview University", text(main, R.id.school_field));
        assertEquals("Your Friends", text(main, R.id.friends_profile_title));
        assertTrue(main.findViewById(R.id.has_friends_container).isShown());
        assertTrue(main.findViewById(R.id.row_profile_challenges).isShown());

        // Without a connection the edit is not kept and the user is told.
        App.pointAt(App.deadUrl());
        // While the backend URL points nowhere, saving the dialog must fail and show the
        // connection toast.
        App.click(main.findViewById(R.id.about_row));
        ProfileEditDialog offline = (ProfileEditDialog) ShadowDialog.getLatestDialog();
        ((TextView) offline.findViewById(R.id.input_department)).setText("Physics");
        App.click(offline.findViewById(R.id.okButton));
        App.waitForToast("Unable to connect to internet.");
        // Checked as "not Physics" instead of equal to a known value, because the field's earlier
        // value is not fixed by this test.
        assertFalse("Physics".equals(text(main, R.id.department_field)));
        // Points back at the live backend so the next edit can succeed.
        App.pointAt(App.backend().getBaseUrl());

        App.click(main.findViewById(R.id.about_row));
        ProfileEditDialog edit = (ProfileEditDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.input_department)).setText("Biology");
        ((TextView) edit.findViewById(R.id.input_snapchat)).setText("pia.snaps");
        ((TextView) edit.findViewById(R.id.input_relationship)).setText("Single");
        App.click(edit.findViewById(R.id.okButton));
        // The save is asynchronous, so this waits on the department field. The other two fields
        // are then asserted directly, which expects all three to be updated together.
        App.waitFor(() -> "Biology".equals(text(main, R.id.department_field)));
        assertEquals("pia.snaps", text(main, R.id.snapchat_field));
        assertEquals("Single", text(main, R.id.relationship_field));
        // The server copy is polled on its own, apart from the view. The remaining two fields are
        // read only after the department has landed.
        App.waitFor(() -> "Biology".equals(profile(pia).getDepartment()));
        assertEquals("pia.snaps", profile(pia).getSnapchat());
        assertEquals("Single", profile(pia).getRelationshipStatus());

        // Tapping the trophy row must open the medal explanation dialog.
        App.click(main.findViewById(R.id.trophy_row));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MedalExplanationDialog);

        // A profile the API sends without a last name keeps "null" out of the shown name.
        assertEquals("Sam ", new Gson().fromJson("{\"first_name\":\"Sam\"}", Author.class).getDisplayName());
    }

    /**
     * Covers the full like cycle on another user's profile: the first heart with its tutorial, an
     * unheart, a re-heart, and what the liked user then sees.
     */
    @Test
    public void otherProfileIsHeartedWithTutorialUnheartedAndTheOtherSeesTheLike() {
        UserProfile olive = App.signUp("olive21");
        // This account is not created with signUp first; signInToMain is relied on to reach the
        // main screen for it.
        MainActivity main = (MainActivity) App.signInToMain("hal21");
        main.setTab(MainActivity.PROFILE);
        App.waitFor(() -> main.findViewById(R.id.profile_container).isShown());
        // Tapping one's own profile picture starts the leaderboard activity. Robolectric records
        // that start, and App.start launches it from the recorded Intent.
        App.click(main.findViewById(R.id.profile_container).findViewById(R.id.profile_picture));
        Activity board = App.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        App.waitFor(() -> board.findViewById(R.id.leaderboard_main_content).isShown());
        App.click(App.leaderboardRow((RecyclerView) board.findViewById(R.id.lower_list_view), "Olive21"));
        Activity other = App.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A null check comes first because the newly started activity may not have inflated
        // profile_container yet.
        App.waitFor(() -> other.findViewById(R.id.profile_container) != null && other.findViewById(R.id.profile_container).isShown());

        assertTrue(other instanceof OtherProfileActivity);
        // Exactly one ProfileFragment must be attached, with no duplicate from re-creation.
        assertEquals(1, profileFragments(other));
        assertEquals("Olive21", text(other, R.id.name));
        App.click(other.findViewById(R.id.heartFab));
        // The first heart shows the tutorial dialog. The server's count, which comes back as a
        // string, then goes from "0" to "1".
        assertTrue(ShadowDialog.getLatestDialog() instanceof HeartTutorialDialog);
        App.waitFor(() -> "1".equals(profile(olive).getHeartedMeCount()));

        // The tutorial is dismissed so the next tap lands on the profile and not on the dialog.
        ShadowDialog.getLatestDialog().dismiss();
        App.click(other.findViewById(R.id.heartFab));
        // Tapping the heart on a profile that is already hearted opens the remove-like dialog
        // instead. Confirming it brings the count back to "0".
        RemoveLikeDialog unlike = (RemoveLikeDialog) ShadowDialog.getLatestDialog();
        App.click(unlike.findViewById(R.id.okButton));
        App.waitFor(() -> "0".equals(profile(olive).getHeartedMeCount()));
        App.click(other.findViewById(R.id.heartFab));
        // The latest dialog is still the earlier remove-like instance, so re-hearting opens no new
        // dialog and the tutorial is not shown a second time.
        assertTrue(ShadowDialog.getLatestDialog() == unlike);
        App.waitFor(() -> "1".equals(profile(olive).getHeartedMeCount()));

        // Logs out of Facebook before signing in as the liked account.
        LoginManager.getInstance().logOut();
        MainActivity oliveMain = (MainActivity) App.signInToMain("olive21");
        oliveMain.setTab(MainActivity.PROFILE);
        App.waitFor(() -> oliveMain.findViewById(R.id.profile_container).isShown());
        // The liked account's own profile shows the one remaining heart.
        assertEquals("1", text(oliveMain, R.id.likes_tag));
        oliveMain.setTab(MainActivity.NOTIFICATIONS);
        // Passes once any visible TextView in the notification list reads exactly "Someone likes
        // you!".
        App.waitFor(() -> !App.views(oliveMain.findViewById(R.id.notificationList), v -> v instanceof TextView && v.isShown()
                && "Someone likes you!".equals(((TextView) v).getText().toString())).isEmpty());
    }

    @Test
    public void otherProfileWithoutAUserClosesWithoutAddingAProfile() {
        Activity main = App.signInToMain("ivy21");

        // The Intent carries no extras, so no user is named.
        Activity other = App.start(new Intent(main, OtherProfileActivity.class));

        // With no user, the activity toasts, finishes and never attaches a ProfileFragment.
        assertEquals("User not found.", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
        assertEquals(0, profileFragments(other));
    }

    @Test
    public void referralCardSharesTheInviteLinkWithTheUsersId() {
        MainActivity main = (MainActivity) App.signInToMain("rae25");
        // The analytics ID is read before the tab opens; the shared text must carry it as the
        // userId parameter.
        String me = ProfileHandler.getInstance(main).getAnalyticsID();
        main.setTab(MainActivity.PROFILE);
        App.waitFor(() -> main.findViewById(R.id.profile_container).isShown());

        assertTrue(main.findViewById(R.id.referral_row).isShown());
        assertEquals("Bring your friends", text(main, R.id.profile_referral_title));
        // A new account has no referrals yet, so the card counts zero.
        assertEquals("0 friends joined with your link", text(main, R.id.referral_count));
        App.click(main.findViewById(R.id.referral_share));

        // Sharing starts a chooser that wraps an ACTION_SEND Intent; the shared text is taken from
        // the inner Intent.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is passed as the assertion message so a failure prints it.
        assertTrue(shared, shared.contains("campaign=ReferralPromotion") && shared.contains("userId=" + me));

        // A newcomer opens the shared link and signs up: the sharer's card counts them.
        String token = ProfileHandler.getInstance(main).getToken();
        Uri link = Uri.parse(shared.substring(shared.indexOf("https://")));
        // Logs out, resets the app and sets the property that picks the newcomer's Facebook
        // account. This happens before the link is opened through SplashActivity with ACTION_VIEW.
        LoginManager.getInstance().logOut();
        App.reset();
        System.setProperty("chitter.facebook.account", "sol25");
        Activity login = App.follow(App.start(new Intent(Intent.ACTION_VIEW, link, main, SplashActivity.class)));
        // Gives the splash screen two seconds to reach the login screen before its Facebook button
        // is clicked.
        App.run(Duration.ofSeconds(2));
        App.click(login.findViewById(R.id.facebook_button));
        App.follow(login);
        // Uses the sharer's token, which was saved before the reset. After the newcomer signs up
        // through the link, the sharer's referral count on the server must be 1.
        assertEquals(1, RestClient.getEndpoints().getAuthorProfile(token).toBlocking().first().getReferral().getCount());
    }

    /** The account's own profile as the backend holds it. */
    private static Author profile(UserProfile account) {
        // Blocks on the first emission, so callers see the server state at the moment of the call.
        return RestClient.getEndpoints().getAuthorProfile(account.getToken()).toBlocking().first();
    }

    private static String text(Activity activity, int id) {
        // Trimmed so trailing spaces, such as the one in a display name with no last name, do not
        // affect comparisons.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static int profileFragments(Activity activity) {
        int count = 0;
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // A null fragment list is treated as empty, which gives a count of 0. Only ProfileFragment
        // instances are counted.
        for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (fragment instanceof ProfileFragment) {
                count++;
            }
        }
        return count;
    }

}
