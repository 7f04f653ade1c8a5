/*
 * Robolectric tests of the daily-challenge snapshot flow, run against the backend through
 * RestClient. The first test follows one account through taking, editing and deleting its own
 * snapshot on the profile pager. The second has one account submit over REST and another find it
 * from the popular feed. That second account sees it read-only there and on the submitter's
 * profile, then submits its own through the post's call to action. Activities started for a result
 * are not run by Robolectric, so `leave`, `App.start`, `giveResult` and `back` play each hand-off
 * by hand, in that order.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.ChallengeSubmission;
import com.torletor.chitter.chitter.models.UserProfile;
import com.torletor.chitter.chitter.services.RestClient;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Before;

import retrofit.mime.TypedFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SnapshotTest {

    @Before
    public void playTheDevice() {
        // The device's Pictures folder and media store, which the camera path writes through.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // Registers App.MediaScanner under the media store's authority, so content-resolver calls
        // on MediaStore URIs in this run reach it.
        Robolectric.setupContentProvider(App.MediaScanner.class, MediaStore.AUTHORITY);
    }

    @Test
    public void dailyCardSnapshotIsSubmittedEditedAndDeletedOnTheProfile() throws IOException {
        // The token is read back from ProfileHandler so that `mySubmission` checks the backend as
        // this same account.
        MainActivity main = (MainActivity) App.signInToMain("sam24");
        String token = ProfileHandler.getInstance(main).getToken();
        main.setTab(MainActivity.PROFILE);
        // The wait is needed because `card` takes `.get(0)` of the views it finds and throws
        // IndexOutOfBoundsException if the pager has not shown yet.
        App.waitFor(() -> main.findViewById(R.id.profile_container).isShown());

        // Tapping the prompt card opens the snapshot chooser dialog, which `takeSnapshot` reaches
        // through `ShadowDialog.getLatestDialog()`.
        App.click(card(main, "Snap your favourite study spot"));
        takeSnapshot(main, "My desk");

        assertTrue(card(main, "My desk").isShown());
        // The first submission is kept so that, after the edit, its ID can be compared. The edit
        // must change the same submission, not add a second one.
        ChallengeSubmission mine = mySubmission(token);
        assertEquals("My desk", mine.getText());

        // Tapping its own card starts the edit screen for a result, and `leave` hands over that
        // request.
        App.click(card(main, "My desk"));
        ShadowActivity.IntentForResult toEdit = leave(main);
        Activity edit = App.start(toEdit.intent);
        ((TextView) edit.findViewById(R.id.challenge_annotation)).setText("My desk at noon");
        App.run(Duration.ofSeconds(2));
        App.click(edit.findViewById(R.id.challenge_submit));
        App.waitFor(edit::isFinishing);
        giveResult(main, toEdit, edit);
        back(main);
        assertEquals("My desk at noon", mySubmission(token).getText());
        assertEquals(mine.getID(), mySubmission(token).getID());

        // Opens the overflow menu of the first visible card. Position 1 is the menu's second
        // entry, which this test expects to delete the submission, and the dialog's OK button
        // confirms it.
        App.click(App.views(main.findViewById(R.id.snapshot_pager), v -> v.getId() == R.id.challenge_overflow && v.isShown()).get(0));
        ListView menu = (ListView) App.views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                v -> v instanceof ListView).get(0);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.okButton));
        // Waits for the backend to drop the submission, then gives the pager half a second to
        // redraw before checking it.
        App.waitFor(() -> mySubmission(token) == null);
        App.run(Duration.ofMillis(500));
        // `startsWith` matches both "My desk" and "My desk at noon", so neither text may still be
        // visible. The prompt card must also be back.
        assertTrue(App.views(main.findViewById(R.id.snapshot_pager), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().startsWith("My desk")).isEmpty());
        assertTrue(card(main, "Snap your favourite study spot").isShown());
    }

    @Test
    public void challengePostListsSubmissionsShowsThemReadOnlyAndTakesOneFromItsCallToAction() throws IOException {
        // Una's submission goes straight to the backend over REST, before Vic signs in. The
        // challenge ID is today's daily challenge as her profile reports it.
        UserProfile una = App.signUp("una24");
        File picture = App.jpeg("una.jpg");
        String challenge = RestClient.getEndpoints().getAuthorProfile(una.getToken()).toBlocking().first().getDailyChallenge().getID();
        RestClient.getEndpoints().submitSubmission(una.getToken(), challenge, new TypedFile("image/jpeg", picture), "Una's spot")
                .toBlocking().first();
        MainActivity main = (MainActivity) App.signInToMain("vic24");
        String token = ProfileHandler.getInstance(main).getToken();

        ListView feed = (ListView) main.findViewById(R.id.popularList);
        App.waitFor(() -> feed.getCount() > 0);
        App.click(row(feed, "Snap your favourite study spot"));
        // The feed click only records the started intent, so the detail screen is started here and
        // `main` is paused by hand.
        Activity detail = App.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        App.waitFor(() -> atEnd(detail, "Una's spot"));
        // A challenge post shows no reply box.
        assertEquals(View.GONE, App.postPage(detail).findViewById(R.id.replyArea).getVisibility());

        // `near` climbs from Una's text to the row holding it and taps that row's thumbnail. The
        // viewer it opens must show her annotation with submit hidden and the field disabled.
        App.click(near(text(detail, "Una's spot"), R.id.thumbnailImageView));
        Activity viewer = App.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(viewer instanceof NewSubmissionActivity);
        assertFalse(viewer.findViewById(R.id.challenge_submit).isShown());
        assertFalse(viewer.findViewById(R.id.challenge_annotation).isEnabled());
        assertEquals("Una's spot", ((TextView) viewer.findViewById(R.id.challenge_annotation)).getText().toString());
        viewer.finish();
        // Her card on her profile opens read-only too.
        Activity profile = App.start(new Intent(main, OtherProfileActivity.class).putExtra("USERID", una.getFacebookID()));
        // The null check comes first because the container may not be inflated when the first
        // check runs.
        App.waitFor(() -> profile.findViewById(R.id.profile_container) != null && profile.findViewById(R.id.profile_container).isShown());
        App.click(card(profile, "Una's spot"));
        Activity shown = App.start(leave(profile).intent);
        assertFalse(shown.findViewById(R.id.challenge_submit).isShown());
        shown.finish();

        // Vic has no submission yet, so an open call to action exists. After submitting, none may
        // remain and the backend must hold Vic's text.
        App.click(openCallToAction(detail).get(0));
        takeSnapshot(detail, "Vic's spot");

        // `App.screen(detail)` is only the failure message.
        assertTrue(App.screen(detail), atEnd(detail, "Vic's spot"));
        assertTrue(openCallToAction(detail).isEmpty());
        assertEquals("Vic's spot", mySubmission(token).getText());
    }

    /** Whether the text shows at the end of the open post's list of replies, scrolling there. */
    private static boolean atEnd(Activity detail, String text) {
        // Scrolls every visible reply list to its last row, and the 100 ms run lets it lay out.
        // The result is true if any visible TextView then has exactly the text.
        for (View list : App.views(detail.getWindow().getDecorView(), v -> v.getId() == R.id.replyList && v.isShown())) {
            ((ListView) list).setSelection(((ListView) list).getCount() - 1);
        }
        App.run(Duration.ofMillis(100));
        return !App.views(detail.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString())).isEmpty();
    }

    /** The challenge pages' call to action that takes a snapshot (a closed challenge's is disabled). */
    private static List<View> openCallToAction(Activity detail) {
        // Only shown and enabled buttons count, so a closed challenge's disabled one is left out.
        // An empty list means there is nothing left to submit to, which the second test checks.
        return App.views(detail.getWindow().getDecorView(), v -> v.getId() == R.id.snapshot_cta && v.isShown() && v.isEnabled());
    }

    private static View text(Activity activity, String text) {
        // Matches the whole text exactly. `.get(0)` throws IndexOutOfBoundsException when no such
        // view is visible.
        return App.views(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString())).get(0);
    }

    /** The view with that id in the nearest row around the view. */
    private static View near(View view, int id) {
        // Starts at the view itself and widens one ancestor at a time, so the nearest enclosing
        // row's match wins. It needs some ancestor to hold a view with that id, since the loop has
        // no other exit.
        for (View row = view; ; row = (View) row.getParent()) {
            List<View> found = App.views(row, v -> v.getId() == id);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
    }

    /** The clickable card of the feed row that shows the text, scrolling the feed to it. */
    private static View row(ListView feed, String text) {
        // Selects each position in turn and waits 100 ms so the rows are rebound before searching
        // the visible cards. With 3 items, positions 0, 1 and 2 are tried before the
        // AssertionError.
        for (int position = 0; position < feed.getCount(); position++) {
            feed.setSelection(position);
            App.run(Duration.ofMillis(100));
            for (View card : App.views(feed, v -> v.getId() == R.id.clickable_post && v.isShown())) {
                if (!App.views(card, t -> t instanceof TextView && text.equals(((TextView) t).getText().toString())).isEmpty()) {
                    return card;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The account's submission to today's challenge, as the backend holds it. */
    private static ChallengeSubmission mySubmission(String token) {
        // Blocks on the first profile the backend returns. The first test waits for this to become
        // null once the submission is deleted.
        return RestClient.getEndpoints().getAuthorProfile(token).toBlocking().first().getDailyChallenge()
                .getUserChallengeSubmission();
    }

    /** The snapshot card in the profile pager that shows the text. */
    private static View card(Activity main, String text) {
        // Returns the first visible card that contains a TextView with exactly that text, and
        // throws IndexOutOfBoundsException if there is none.
        return App.views(main.findViewById(R.id.snapshot_pager), v -> v.getId() == R.id.challenge_card && v.isShown()
                && !App.views(v, t -> t instanceof TextView && text.equals(((TextView) t).getText().toString())).isEmpty()).get(0);
    }

    /**
     * In the snapshot chooser that the screen opened: takes a photo with the camera, annotates it
     * with the text and submits it; the screen comes to the front again.
     */
    private static void takeSnapshot(Activity screen, String annotation) throws IOException {
        App.click(ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton));
        ShadowActivity.IntentForResult toCamera = leave(screen);
        Activity camera = App.start(toCamera.intent);
        // The camera screen itself starts a capture intent whose EXTRA_OUTPUT URI names the file
        // to write. Writing a JPEG there and answering RESULT_OK plays the camera app.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        App.jpeg(new File(capture.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // Passes the camera screen's result back to the chooser's screen, which then starts the
        // submit screen that `leave` picks up next.
        giveResult(screen, toCamera, camera);
        ShadowActivity.IntentForResult toSubmit = leave(screen);
        Activity submit = App.start(toSubmit.intent);
        ((TextView) submit.findViewById(R.id.challenge_annotation)).setText(annotation);
        App.run(Duration.ofSeconds(2));
        App.click(submit.findViewById(R.id.challenge_submit));
        App.waitFor(submit::isFinishing);
        giveResult(screen, toSubmit, submit);
        back(screen);
    }

    /** The activity that the screen started for a result; the screen goes to the background. */
    private static ShadowActivity.IntentForResult leave(Activity screen) {
        // The 300 ms run lets the screen issue its start-for-result first. The request is read
        // before pausing, which is the order a real hand-off has.
        App.run(Duration.ofMillis(300));
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        return next;
    }

    /** Hands the finished activity's result to the screen that asked for it. */
    private static void giveResult(Activity screen, ShadowActivity.IntentForResult request, Activity finished) {
        // Passes on whatever code and data the finished activity gave `setResult`.
        shadowOf(screen).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The screen comes to the front again. */
    private static void back(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        // Half a second lets the resumed screen refresh from the backend before the caller checks
        // it.
        App.run(Duration.ofMillis(500));
    }

}
