/*
 * Robolectric tests of the main screen's post feed: paging as the list scrolls, pull-to-refresh,
 * the drawer of walls that switches the list, its title and the home tab icon, the Newest sort
 * popup, the chosen wall surviving a restart, and the no-connection state. Each test first seeds
 * posts through the REST endpoints, blocking until each call returns. It then signs a user in
 * through App, drives views directly and polls with App.waitFor until the asynchronous feed
 * settles. The helpers below read drawer rows through the adapter, tap only rows scrolled into
 * view, and fake a finger pull on the SwipeRefreshLayout.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.services.Endpoints;
import com.torletor.chitter.chitter.services.RestClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Runs after every test so the account property and the click guard one test leaves behind do
     * not carry into the next.
     */
    @After
    public void restore() throws Exception {
        System.clearProperty("chitter.facebook.account");
        PostActionsTest.rearmClickGuard();
    }

    @Test
    public void schoolFeedPagesOnScrollAndRefreshesOnPull() {
        // Twenty-five posts overflow one page of twenty. The first page should hold the newest
        // twenty ("ann says 24" down to "ann says 5"), and "ann says 0" arrives only with the next
        // page.
        String[] ann = App.account("feed.ann");
        for (int i = 0; i < 25; i++) {
            post(ann, 1, "ann says " + i);
        }
        Activity main = App.signInToMain("feed.bob");

        App.waitFor(() -> !App.feedPosts(main).isEmpty());
        List<String> first = App.feedPosts(main);
        assertTrue(first.toString(), first.contains("ann says 24") && !first.contains("ann says 0"));
        assertEquals(20, first.size());

        ListView list = (ListView) main.findViewById(R.id.popularList);
        // Selecting the last adapter row brings the list's end into view, which should trigger the
        // load of the next page holding posts 4 down to 0.
        list.setSelection(list.getAdapter().getCount() - 1);
        App.waitFor(() -> App.feedPosts(main).contains("ann says 0"));

        post(ann, 1, "ann is back");
        // The pull is started from the top of the list, so the list is scrolled back first and
        // given 200 ms to settle before the gesture.
        list.setSelection(0);
        App.run(Duration.ofMillis(200));
        pullToRefresh(main);
        App.waitFor(() -> App.feedPosts(main).contains("ann is back"));
        // A refresh reloads only the first page, so the count drops back to 20 even though 26
        // posts now exist and the earlier scroll had loaded all 25.
        assertEquals(20, App.feedPosts(main).size());
    }

    @Test
    public void drawerListsTheWallsAndSwitchesListAndActionBar() {
        String[] cam = App.account("feed.cam");
        // Wrapped in an array so the post helpers, which read the token from slot 0, take this
        // account like those App.account returns.
        String[] dee = {App.signUp("feed.dee", null, "brookhaven.edu").getToken()};
        post(cam, 1, "cam at school");
        topicPost(cam, 2, "older study tip");
        String tip = topicPost(cam, 2, "newer study tip");
        // Dee's upvote on the middle study tip is what makes the default order differ from the
        // newest-first order checked after the popup.
        api().upvotePost(dee[0], tip).toBlocking().first();
        topicPost(cam, 2, "newest study tip");
        post(dee, 6, "dee at brookhaven");
        MainActivity main = (MainActivity) App.signInToMain("feed.eve");

        // Tapping the school name in the action bar opens the drawer, and the one-second run lets
        // its rows load before they are read.
        main.findViewById(R.id.action_bar_school_text).performClick();
        App.run(Duration.ofSeconds(1));
        // The expected names include header rows, because walls reads header text as well as wall
        // text.
        assertEquals(App.list("Stateview University", "World", "Stateview Groups", "Dorm Life", "Study Groups", "Everywhere",
                "Confessions", "Music", "Explore", "Brookhaven University", "My Stuff", "My Posts", "My Comments"), walls(main));

        clickWall(main, "Study Groups");
        App.waitFor(() -> App.feedPosts(main).contains("older study tip"));
        // Default order puts the one upvoted post first, then the rest newest first. The drawer
        // choice also sets the area title and switches the home icon to fire_tab.
        assertEquals(App.list("newer study tip", "newest study tip", "older study tip"), App.feedPosts(main));
        assertEquals("Study Groups", ((TextView) main.findViewById(R.id.setAreaName)).getText().toString());
        assertEquals(R.drawable.fire_tab, homeIcon(main));

        View home = main.mTabs.getTabAt(MainActivity.HOME).getCustomView();
        // Tapping the home tab a second time opens the Newest/Trending popup; the half-second run
        // lets the popup appear before its rows are looked up.
        home.performClick();
        App.run(Duration.ofMillis(500));
        clickPopupRow("Newest");
        // Waits on both size and first item, because the list already held these three posts in
        // the other order before the re-sort.
        App.waitFor(() -> App.feedPosts(main).size() == 3 && App.feedPosts(main).get(0).equals("newest study tip"));
        assertEquals(App.list("newest study tip", "newer study tip", "older study tip"), App.feedPosts(main));
        assertEquals(R.drawable.lightning_tab, homeIcon(main));

        main.findViewById(R.id.action_bar_school_text).performClick();
        App.run(Duration.ofSeconds(1));
        clickWall(main, "World");
        App.waitFor(() -> App.feedPosts(main).contains("dee at brookhaven"));
        // World shows posts from both schools: Dee's Brookhaven post next to Cam's school post.
        assertTrue(App.feedPosts(main).contains("cam at school"));
        assertEquals("World", ((TextView) main.findViewById(R.id.setAreaName)).getText().toString());
        assertEquals(R.drawable.world_tab, homeIcon(main));
    }

    @Test
    public void savedListReturnsAfterRestartAndEmptyListSaysSo() {
        String[] fay = App.account("feed.fay");
        Activity main = App.signInToMain("feed.gus");
        // Gus's own token comes from the signed-in app, because signInToMain answers an Activity
        // and not an account array.
        String mine = post(new String[] {token(main)}, 1, "gus writes");
        // The reply is written by Fay, so Gus himself has commented nowhere and the My Comments
        // wall must come back empty.
        api().createReplyWithImage(fay[0], mine, null, "fay answers", null).toBlocking().first();

        main.findViewById(R.id.action_bar_school_text).performClick();
        App.run(Duration.ofSeconds(1));
        clickWall(main, "My Comments");
        App.waitFor(() -> main.findViewById(R.id.empty_list_view).isShown());
        assertTrue(App.screen(main), App.screen(main).contains("No posts here yet."));

        main.findViewById(R.id.action_bar_school_text).performClick();
        App.run(Duration.ofSeconds(1));
        clickWall(main, "My Posts");
        App.waitFor(() -> App.feedPosts(main).contains("gus writes"));
        assertFalse(main.findViewById(R.id.empty_list_view).isShown());

        // After App.reset, MainActivity is started directly with no sign-in or drawer tap. The
        // wall it opens on can therefore only come from the choice made before the reset.
        App.reset();
        Activity again = App.follow(App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        App.waitFor(() -> App.feedPosts(again).contains("gus writes"));
        assertEquals(App.list("gus writes"), App.feedPosts(again));
        assertEquals("My Posts", ((TextView) again.findViewById(R.id.setAreaName)).getText().toString());
    }

    @Test
    public void serverDownShowsNoInternetAndDrawerRetryUntilItIsBack() throws Exception {
        String[] hal = App.account("feed.hal");
        post(hal, 1, "hal was here");
        App.signInToMain("feed.ivy");

        // Restarts against an address where requests fail, as the no-internet assertions that
        // follow show.
        startProcessWithBackend("http://127.0.0.1:9/v11/");
        Activity main = App.follow(App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        App.waitFor(() -> main.findViewById(R.id.no_internet).isShown());
        assertTrue(App.screen(main), App.screen(main).contains("No internet connection. Pull down to try again."));
        assertTrue(App.feedPosts(main).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.innerReloadList).getVisibility());
        // Without the server, the drawer holds only these two rows.
        assertEquals(App.list("Stateview University", "World"), walls(main));

        // Points back at the live backend. The pull then has to recover the feed on its own,
        // without a new sign-in.
        startProcessWithBackend(App.backend().getBaseUrl());
        pullToRefresh(main);
        App.waitFor(() -> App.feedPosts(main).contains("hal was here"));
        assertFalse(main.findViewById(R.id.no_internet).isShown());
        // The drawer's reload button retries loading the walls. Once they arrive, the button is
        // hidden with GONE.
        main.findViewById(R.id.reloadList).performClick();
        App.waitFor(() -> walls(main).contains("Study Groups"));
        assertEquals(View.GONE, main.findViewById(R.id.reloadList).getVisibility());
    }

    // ---- helpers ----

    private static String post(String[] who, int domain, String text) {
        // Answers the new post's id. toBlocking().first() waits for the server's reply, so the
        // post exists before any screen is opened.
        return api().createDomainPostWithImage(who[0], domain, null, text, false).toBlocking().first().getID();
    }

    private static String topicPost(String[] who, int topic, String text) {
        return api().createTopicPostWithImage(who[0], topic, null, text, false).toBlocking().first().getID();
    }

    private static String token(Activity activity) {
        return com.torletor.chitter.chitter.handlers.ProfileHandler.getInstance(activity).getToken();
    }

    private static Endpoints api() {
        return RestClient.getEndpoints();
    }

    /** Plays a new start of the app's process with the backend at the given address. */
    private static void startProcessWithBackend(String url) {
        App.reset();
        App.pointAt(url);
    }

    /** The names of the drawer rows, top first. */
    private static List<String> walls(Activity main) {
        List<String> out = new ArrayList<>();
        ListView list = (ListView) main.findViewById(R.id.wall_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with no recycled view, so rows scrolled out of
            // sight are read too.
            View row = list.getAdapter().getView(i, null, list);
            // Wall rows carry drawerText and header rows carry drawerHeaderText; either is taken,
            // so headers appear in the answer.
            TextView text = (TextView) (row.findViewById(R.id.drawerText) != null ? row.findViewById(R.id.drawerText)
                    : row.findViewById(R.id.drawerHeaderText));
            out.add(text.getText().toString());
        }
        return out;
    }

    /** Scrolls the drawer to the row with the name and taps it. */
    private static void clickWall(Activity main, String name) {
        ListView list = (ListView) main.findViewById(R.id.wall_list);
        // Only laid-out children can be tapped, so the row is scrolled into view first. An unknown
        // name gives index -1 and ends in the AssertionError below.
        list.setSelection(walls(main).indexOf(name));
        App.run(Duration.ofMillis(200));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows with drawerText match, so a header that shares a name with a wall is never
            // tapped.
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.drawerText);
            if (text != null && text.getText().toString().equals(name)) {
                list.getChildAt(i).findViewById(R.id.drawerRow).performClick();
                App.run(Duration.ofMillis(200));
                return;
            }
        }
        throw new AssertionError("no drawer row " + name);
    }

    /** Taps the row of the open Newest/Trending popup with that text. */
    private static void clickPopupRow(String text) {
        // Uses the popup Robolectric recorded last, so the popup must have been opened just before
        // this call.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Looks for android.R.id.list first; if the content has no view with that id, it searches
        // the tree for any ListView.
        ListView rows = (ListView) popup.getContentView().findViewById(android.R.id.list) != null
                ? (ListView) popup.getContentView().findViewById(android.R.id.list) : findList(popup.getContentView());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.dropdown_text);
            if (label.getText().toString().equals(text)) {
                rows.getChildAt(i).findViewById(R.id.dropdown_row).performClick();
                App.run(Duration.ofMillis(200));
                return;
            }
        }
        throw new AssertionError("no popup row " + text);
    }

    /**
     * Depth-first search that answers the first ListView found, the view itself included, or null
     * if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The drawable resource the home tab's icon shows. */
    private static int homeIcon(MainActivity main) {
        ImageView icon = (ImageView) main.mTabs.getTabAt(MainActivity.HOME).getCustomView().findViewById(R.id.imageViewTab);
        // Answers the resource id the drawable was inflated from, which the tests compare with
        // R.drawable constants.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Drags the feed down from its top, as a finger does, and lets go. Robolectric runs view
     * animations without the draw pass that tells SwipeRefreshLayout its spinner has arrived, so
     * the helper ends that animation as the draw pass would.
     */
    private static void pullToRefresh(Activity main) {
        // The feed's ListView sits directly inside the SwipeRefreshLayout, so its parent is the
        // layout that takes the gesture.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.popularList).getParent();
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // The finger lands 10 px from the top at mid-width. Ten moves of 60 px, one every 16 ms,
        // drag it to 610 px, and it lifts there 200 ms after touch-down.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 610, 0));
        // Fails here if the 600 px drag did not start a refresh.
        assertTrue(swipe.isRefreshing());
        try {
            // Calls the hidden View.onAnimationEnd on the layout's private spinner view. Any
            // reflection failure is rethrown unchecked and fails the test.
            java.lang.reflect.Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            circle.setAccessible(true);
            java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(circle.get(swipe));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Half a second lets the refresh request go out before the caller starts polling.
        App.run(Duration.ofMillis(500));
    }
}
