/*
 * Follows one post from the upvote notification that offers to claim it, through the profile's
 * claimed row and the full claimed list, to unclaiming it. Setup through the API gives cleo twenty
 * older claims, plus a fresh post that dex upvotes once. The app then drives MainActivity's
 * notifications and profile tabs and ClaimedPostFragmentActivity, and claimed checks what the
 * backend holds. Several network steps are first run with the client pointed at App.deadUrl(), or
 * with the backend stopped, so that the connection toast appears; the client is then pointed back
 * at the backend's base URL where the step is retried.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.UserProfile;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.ClaimedPostOverflowDialog;
import com.torletor.chitter.chitter.views.dialogs.ShareScreenShotDialog;

import java.time.Duration;
import java.util.List;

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
public class ClaimedPostTest {

    @Test
    public void postClaimedFromItsVotesNotificationShowsOnTheProfileAndUnclaimingRemovesIt() throws Exception {
        UserProfile cleo = App.signUp("cleo23");
        UserProfile dex = App.signUp("dex23");
        // Twenty older claims mean the full list must be scrolled to reach "Old claim 0", and the
        // backend count after unclaiming the fresh post comes back to 20.
        for (int i = 0; i < 20; i++) {
            RestClient.getEndpoints().claimPost(cleo.getToken(), post(cleo, "Old claim " + i)).toBlocking().first();
        }
        String fresh = post(cleo, "Fresh claim");
        // A single upvote from dex gives the "Your post reached 1 upvotes!" notification checked
        // below.
        RestClient.getEndpoints().upvotePost(dex.getToken(), fresh).toBlocking().first();
        MainActivity main = (MainActivity) App.signInToMain("cleo23");
        main.setTab(MainActivity.PROFILE);
        App.waitFor(() -> main.findViewById(R.id.profile_container).isShown());

        main.setTab(MainActivity.NOTIFICATIONS);
        App.waitFor(() -> shows(main, R.id.notificationList, "Your post reached 1 upvotes!"));
        // The first claim goes to an address that cannot answer, so it must end in the connection
        // toast; the API is then pointed back at the backend and the same visible button is tapped
        // again.
        App.pointAt(App.deadUrl());
        App.click(App.views(main.findViewById(R.id.notificationList), v -> v.getId() == R.id.claim_post_button && v.isShown()).get(0));
        App.waitForToast("Unable to connect to internet.");
        App.pointAt(App.backend().getBaseUrl());
        App.click(App.views(main.findViewById(R.id.notificationList), v -> v.getId() == R.id.claim_post_button && v.isShown()).get(0));
        App.waitForToast("Post claimed! Check it out on your profile!");
        // The fresh claim must head the backend's list of claimed posts, ahead of the twenty older
        // ones.
        App.waitFor(() -> fresh.equals(claimed(cleo).get(0).getID()));
        main.setTab(MainActivity.PROFILE);
        App.waitFor(() -> main.findViewById(R.id.claimed_posts_row).isShown() && shows(main, R.id.claimed_post, "Fresh claim"));

        App.click(main.findViewById(R.id.viewMoreText));
        // The list screen is started from the recorded intent and main is paused by hand, since
        // Robolectric does not move between activities by itself.
        Activity list = App.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertTrue(list instanceof ClaimedPostFragmentActivity);
        ListView posts = (ListView) list.findViewById(R.id.popularList);
        App.waitFor(() -> App.screen(list).contains("Fresh claim"));
        // Each poll scrolls to the current last row and checks again, so rows that show up as the
        // list grows are reached until "Old claim 0" appears.
        App.waitFor(() -> {
            posts.setSelection(posts.getCount() - 1);
            return App.screen(list).contains("Old claim 0");
        });

        posts.setSelection(0);
        // After the jump back to the top, 200 ms lets the rows lay out, so the first visible
        // clickable post is "Fresh claim".
        App.run(Duration.ofMillis(200));
        App.click(App.views(posts, v -> v.getId() == R.id.clickable_post && v.isShown()).get(0));
        ClaimedPostOverflowDialog overflow = (ClaimedPostOverflowDialog) ShadowDialog.getLatestDialog();
        // For the account's own claimed post the overflow dialog hides the report button.
        assertFalse(overflow.findViewById(R.id.reportButton).isShown());
        App.click(overflow.findViewById(R.id.deleteButton));
        assertEquals("This post will no longer appear on your profile.", ShadowToast.getTextOfLatestToast());
        // The row leaves the list at once, while the backend's count is polled until it falls back
        // to 20 and the fresh post is no longer first.
        assertFalse(App.screen(list).contains("Fresh claim"));
        App.waitFor(() -> claimed(cleo).size() == 20);
        assertFalse(fresh.equals(claimed(cleo).get(0).getID()));
        App.pointAt(App.deadUrl());
        // A second delete, this time against the dead address, must give the connection toast, and
        // then the backend address is restored.
        App.click(App.views(posts, v -> v.getId() == R.id.clickable_post && v.isShown()).get(0));
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.deleteButton));
        App.waitForToast("Unable to connect to internet.");
        App.pointAt(App.backend().getBaseUrl());

        list.finish();
        // The list is finished and main resumed by hand, after which the profile row must show
        // "Old claim 19", the newest claim still held.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        App.waitFor(() -> shows(main, R.id.claimed_post, "Old claim 19"));
        App.click(App.views(main.findViewById(R.id.claimed_post), v -> v.getId() == R.id.clickable_post).get(0));
        // The overflow's online button leads on to ShareScreenShotDialog.
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.onlineButton));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareScreenShotDialog);

        ShadowDialog.getLatestDialog().dismiss();
        // The last delete runs with the backend stopped rather than redirected, and still must end
        // in the connection toast.
        App.backend().stop();
        App.click(App.views(main.findViewById(R.id.claimed_post), v -> v.getId() == R.id.clickable_post).get(0));
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.deleteButton));
        App.waitForToast("Unable to connect to internet.");
    }

    private static String post(UserProfile author, String text) {
        // Creates a post with no image through the API and returns its ID.
        return RestClient.getEndpoints().createDomainPostWithImage(author.getToken(), 1, null, text, false)
                .toBlocking().first().getID();
    }

    /** The first page of the account's claimed posts as the backend holds them. */
    private static List<Post> claimed(UserProfile author) {
        return RestClient.getEndpoints().getUserClaimedPosts(author.getToken(), author.getFacebookID(), null)
                .toBlocking().first().getResults();
    }

    /** Whether the view with that id shows the text. */
    private static boolean shows(Activity activity, int id, String text) {
        // True when at least one shown TextView under the view with that ID has exactly that text.
        return !App.views(activity.findViewById(id), v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString())).isEmpty();
    }
}
