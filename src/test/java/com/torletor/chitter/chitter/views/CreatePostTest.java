/*
 * Drives the post-creation screen opened from the feed's floating button. It covers text,
 * gallery-picture, game and poll posts, the toasts for empty input, a wall that refuses posts, and
 * a failed load of the games. Each posting case gets the for-result request from openCreate,
 * starts it, fills the fields and taps send. It waits for the screen to finish, then hands its
 * result back to MainActivity with returnFromCreate. The newest feed row is checked through row,
 * and the post as the backend stores it through newest. The pictures directory is made before each
 * test; after each one the account property is cleared and PostActionsTest.rearmClickGuard is
 * called.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.PollPost;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.post.CreatePostActivity;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.GotItDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreatePostTest {

    @Before
    public void gallery() {
        // Made before each test so that the picture steps find the public pictures directory in
        // place.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
    }

    @After
    public void signOut() throws Exception {
        System.clearProperty("chitter.facebook.account");
        // Run after every test so that no click-guard state from this test carries into the next.
        PostActionsTest.rearmClickGuard();
    }

    @Test
    public void textPostFromTheFabShowsFirstInTheNewestList() {
        MainActivity main = (MainActivity) App.signInToMain("create.ada");
        ShadowActivity.IntentForResult toCreate = openCreate(main);
        Activity create = App.start(toCreate.intent);
        // The title for a plain post, shown when no game is chosen.
        assertEquals("Create Your Own", ((CreatePostActivity) create).getSupportActionBar().getTitle().toString());

        ((EditText) create.findViewById(R.id.component_text)).setText("hello from ada");
        send(create);
        App.waitFor(create::isFinishing);
        returnFromCreate(main, toCreate, create);

        // The feed refreshes after the result comes back, so this polls until the first feed post
        // is the new text.
        App.waitFor(() -> !App.feedPosts(main).isEmpty() && App.feedPosts(main).get(0).equals("hello from ada"));
        // A post sent with no game chosen shows #Friend; tapping friend_tag, as the picture case
        // does, leaves the post with no tag at all.
        assertEquals("#Friend", ((TextView) row(main, 0).findViewById(R.id.post_tag)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof GotItDialog);
        ImageView icon = (ImageView) main.mTabs.getTabAt(MainActivity.HOME).getCustomView().findViewById(R.id.imageViewTab);
        // After the first post the home tab shows the lightning_tab icon.
        assertEquals(R.drawable.lightning_tab, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void galleryPictureGoesUpWithThePost() throws Exception {
        MainActivity main = (MainActivity) App.signInToMain("create.bea");
        ShadowActivity.IntentForResult toCreate = openCreate(main);
        Activity create = App.start(toCreate.intent);
        // Tapping friend_tag turns off the default #Friend tag, as the tag and picture checks
        // below confirm; the dialog it opens is dismissed before the gallery steps.
        create.findViewById(R.id.friend_tag).performClick();
        App.run(Duration.ofMillis(300));
        ShadowDialog.getLatestDialog().dismiss();

        // A gallery whose provider gives no file path for the picked image: the pick comes back empty.
        RoboCursor noPath = new RoboCursor();
        noPath.setColumnNames(Collections.singletonList("_id"));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked URI answers queries with a cursor that holds only an _id column.
        shadowOf(create.getContentResolver()).setCursor(picked, noPath);
        // CameraActivity is started straight with input_type 1 to act as the picker for this URI.
        Activity gallery = App.start(new Intent(create, CameraActivity.class).putExtra("input_type", 1));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Answers the picker's request with the picked URI; as the next two checks show, the
        // activity then finishes with RESULT_CANCELED.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());

        create.findViewById(R.id.component_picture).performClick();
        // The picked path is a cache file this test never writes, so the first send ends in
        // "Failed to load image..." and the screen stays open for a second pick of a real JPEG.
        App.pickFromGallery(create, new File(create.getCacheDir(), "gone.jpg"), true);
        ((EditText) create.findViewById(R.id.component_text)).setText("bea at the beach");
        send(create);
        App.waitForToast("Failed to load image...");
        create.findViewById(R.id.component_picture).performClick();
        App.pickFromGallery(create, App.jpeg("beach.jpg"), true);
        send(create);
        App.waitFor(create::isFinishing);
        returnFromCreate(main, toCreate, create);

        App.waitFor(() -> !App.feedPosts(main).isEmpty() && App.feedPosts(main).get(0).equals("bea at the beach"));
        // With the friend tag off, the row hides its tag holder but shows the picture, and the
        // stored post has an image and no tags.
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.tag_holder).getVisibility());
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.picture_wrapper).getVisibility());
        Post stored = newest(main);
        assertNotNull(stored.mImage);
        assertTrue(stored.getTags().isEmpty());
    }

    @Test
    public void carouselTextGamePostsItsCaptionWithTheGameTag() {
        MainActivity main = (MainActivity) App.signInToMain("create.cid");
        ShadowActivity.IntentForResult toCreate = openCreate(main);
        Activity create = App.start(toCreate.intent);

        // Choosing TBH changes the title and the game tag and hides the friend tag; the sent post
        // then carries #TBH.
        chooseGame(create, "TBH");
        assertEquals("To Be Honest", ((CreatePostActivity) create).getSupportActionBar().getTitle().toString());
        assertEquals("#TBH", ((TextView) create.findViewById(R.id.game_tag)).getText().toString());
        assertEquals(View.GONE, create.findViewById(R.id.friend_tag).getVisibility());
        ((EditText) create.findViewById(R.id.component_text)).setText("TBH I like mondays");
        send(create);
        App.waitFor(create::isFinishing);
        returnFromCreate(main, toCreate, create);

        App.waitFor(() -> !App.feedPosts(main).isEmpty() && App.feedPosts(main).get(0).equals("TBH I like mondays"));
        assertEquals("#TBH", ((TextView) row(main, 0).findViewById(R.id.post_tag)).getText().toString());
    }

    @Test
    public void pollWithCaptionAndTwoPicturesShowsAsOnePoll() throws Exception {
        MainActivity main = (MainActivity) App.signInToMain("create.dot");
        ShadowActivity.IntentForResult toCreate = openCreate(main);
        Activity create = App.start(toCreate.intent);

        chooseGame(create, "Would You Rather");
        ((EditText) create.findViewById(R.id.component_text)).setText("Would you rather: sea or hills");
        // Each of the two image slots has its own component_picture button, and each is filled in
        // turn.
        create.findViewById(R.id.zoomable_image_1).findViewById(R.id.component_picture).performClick();
        App.pickFromGallery(create, App.jpeg("sea.jpg"), true);
        create.findViewById(R.id.zoomable_image_2).findViewById(R.id.component_picture).performClick();
        App.pickFromGallery(create, App.jpeg("hills.jpg"), true);
        send(create);
        App.waitFor(create::isFinishing);
        returnFromCreate(main, toCreate, create);

        App.waitFor(() -> !App.feedPosts(main).isEmpty() && App.feedPosts(main).get(0).equals("Would you rather: sea or hills"));
        Post stored = newest(main);
        // A caption with two pictures under this game is stored as one PollPost that has an image.
        assertTrue(stored instanceof PollPost);
        assertNotNull(stored.mImage);
        assertEquals("#WouldYouRather", ((TextView) row(main, 0).findViewById(R.id.post_tag)).getText().toString());
    }

    @Test
    public void emptyInputGetsTheToastOfItsKind() throws Exception {
        MainActivity main = (MainActivity) App.signInToMain("create.eli");
        ShadowActivity.IntentForResult toCreate = openCreate(main);
        Activity create = App.start(toCreate.intent);

        create.findViewById(R.id.component_picture).performClick();
        App.pickFromGallery(create, App.jpeg("gone.jpg"), true);
        // Cancelling the picked picture leaves no input: the send icon stays R.mipmap.send and
        // send shows the plain empty-input toast.
        create.findViewById(R.id.component_picture_cancel).performClick();
        MenuItem icon = ((CreatePostActivity) create).mToolbar.getMenu().findItem(R.id.sendToolbar);
        assertEquals(R.mipmap.send, shadowOf(icon.getIcon()).getCreatedFromResId());
        send(create);
        assertEquals("Enter at least one character or add a picture.", ShadowToast.getTextOfLatestToast());
        chooseGame(create, "AMA");
        send(create);
        // Under AMA the same empty input gets the caption toast instead.
        assertEquals("Enter a caption.", ShadowToast.getTextOfLatestToast());
        chooseGame(create, "Pick One");
        ((EditText) create.findViewById(R.id.component_text)).setText("only a caption");
        // Toasts are reset so the count below covers only this send; with Pick One a caption alone
        // raises no toast and leaves the screen open.
        ShadowToast.reset();
        send(create);
        assertFalse(create.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void wallWithoutAreaClosesBeforeSettingUp() {
        App.signInToMain("create.fay");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePostActivity.class);
        // A WORLD list with a title but no other extras; within a second the screen finishes with
        // the wall toast and puts no fragment in content.
        intent.putExtra("LISTENUM", PostList.Type.WORLD);
        intent.putExtra("TITLE", "World");
        Activity create = App.start(intent);
        App.run(Duration.ofSeconds(1));

        assertTrue(create.isFinishing());
        assertEquals("Sorry, you can not create a post on this wall.", ShadowToast.getTextOfLatestToast());
        assertNull(create.getFragmentManager().findFragmentById(R.id.content));
    }

    @Test
    public void gamesThatFailToLoadLeaveNoSpinner() {
        MainActivity main = (MainActivity) App.signInToMain("create.gil");
        ShadowActivity.IntentForResult toCreate = openCreate(main);
        // The backend is stopped after the create request is recorded but before the screen
        // starts, so the games load fails with the connection toast and the loading image must be
        // gone.
        App.backend().stop();
        Activity create = App.start(toCreate.intent);

        App.waitForToast("Unable to connect to internet.");
        assertEquals(View.GONE, create.findViewById(R.id.games_loading_image).getVisibility());
    }

    // ---- helpers ----

    /** Taps the feed's create button; answers the screen it asks for. */
    private static ShadowActivity.IntentForResult openCreate(MainActivity main) {
        // Two seconds pass before the tap; the application-level record of the start is thrown
        // away, and main's for-result record is returned for starting the screen and routing its
        // answer.
        App.run(Duration.ofSeconds(2));
        main.findViewById(R.id.fab).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Taps the send action, after the double-tap guard's time has passed. */
    private static void send(Activity create) {
        App.run(Duration.ofSeconds(2));
        shadowOf(create).clickMenuItem(R.id.sendToolbar);
        // Half a second after the tap lets the toast or finish that send causes show up before the
        // caller checks.
        App.run(Duration.ofMillis(500));
    }

    private static void returnFromCreate(MainActivity main, ShadowActivity.IntentForResult toCreate, Activity create) {
        // Hands create's own result code and intent to main as the answer to the original request,
        // as a finished activity would, then allows one second for the feed to refresh.
        shadowOf(main).receiveResult(toCreate.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        App.run(Duration.ofSeconds(1));
    }

    /**
     * Opens the games sheet and taps the game with that title; while it is out of sight, taps the
     * last game in sight, which brings the next ones in.
     */
    private static void chooseGame(Activity create, String title) {
        // The games button is tapped only while the sheet is hidden, so a call with the sheet
        // already open leaves it as it is.
        if (create.findViewById(R.id.games_bottom_sheet).getVisibility() != View.VISIBLE) {
            create.findViewById(R.id.games_button).performClick();
            App.run(Duration.ofMillis(300));
        }
        RecyclerView games = (RecyclerView) create.findViewById(R.id.games_recycler_view);
        // Up to five rounds: each round scans the visible game cards for the title; on a miss it
        // taps the last card scanned, still held in item, and waits two seconds for more cards to
        // come into view.
        for (int attempt = 0; attempt < 5; attempt++) {
            View item = null;
            for (int i = 0; i < games.getChildCount(); i++) {
                item = games.getChildAt(i);
                if (((TextView) item.findViewById(R.id.game_title)).getText().toString().equals(title)) {
                    item.findViewById(R.id.game_wrapper).performClick();
                    App.run(Duration.ofSeconds(2));
                    return;
                }
            }
            item.findViewById(R.id.game_wrapper).performClick();
            App.run(Duration.ofSeconds(2));
        }
        // Reached only when five rounds pass without the title showing.
        throw new AssertionError("no game " + title);
    }

    /** The newest post of the account's school, as the backend holds it. */
    private static Post newest(Activity main) {
        // Uses the token the app stores for the signed-in account and takes the first result of
        // the recent-posts request as the newest post.
        String token = ProfileHandler.getInstance(main).getToken();
        return RestClient.getEndpoints().getRecentPostsForDomain(token, 1, null).toBlocking().first().getResults().get(0);
    }

    /** The row the feed shows at that post position. */
    private static View row(Activity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.popularList);
        // The adapter's positions count the list's header rows, so they are added to the post
        // position (with one header, post 0 is adapter position 1); a null convertView makes the
        // adapter build a fresh row.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }
}
