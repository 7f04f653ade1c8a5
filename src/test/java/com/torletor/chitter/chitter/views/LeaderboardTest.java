/*
 * A Robolectric test of the leaderboard page, reached by tapping the profile picture on the
 * profile tab. Fourteen other accounts are seeded: one with a school email and thirteen without.
 * The signed-in user then checks the top three, their own bottom bar and the list. It also checks
 * that tapping the bar scrolls the list to the user's own row, and that row taps either toast for
 * a user with no school or start OtherProfileActivity with that user's id.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.leaderboard.LeaderboardPageActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    @Test
    public void leaderboardShowsTopThreeListAndOwnRowAndOpensProfiles() {
        // Ada, Bo and twelve more give fourteen accounts besides Zoe; only Ada has a school email.
        String adaId = account("ada22", true);
        account("bo22", false);
        for (int i = 0; i < 12; i++) {
            account("cy22-" + i, false);
        }
        MainActivity main = (MainActivity) App.signInToMain("zoe22");
        main.setTab(MainActivity.PROFILE);
        App.waitFor(() -> main.findViewById(R.id.profile_container).isShown());

        App.click(main.findViewById(R.id.profile_container).findViewById(R.id.profile_picture));
        // The tap only records an intent under Robolectric, so the leaderboard activity is started
        // from that intent here.
        Activity board = App.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(board instanceof LeaderboardPageActivity);
        RecyclerView list = (RecyclerView) board.findViewById(R.id.lower_list_view);
        App.waitFor(() -> board.findViewById(R.id.leaderboard_main_content).isShown());

        String screen = App.screen(board);
        assertTrue(screen, screen.contains("You and your friends") && screen.contains("Top 3"));
        // Counts shown name views in the upper container: exactly three people.
        assertEquals(3, texts(board.findViewById(R.id.leaderboard_upper_list_item_container),
                v -> v.getId() == R.id.leaderboard_upper_item_name).size());
        View bar = board.findViewById(R.id.leaderboard_bottom_bar);
        assertEquals("Zoe22 (you)", ((TextView) bar.findViewById(R.id.leaderboard_item_name)).getText().toString());

        Predicate<View> ownRow = v -> "Zoe22 (you)".equals(((TextView) v).getText().toString());
        // The user's own row starts out of view in the list and shows there only after the bottom
        // bar is tapped.
        assertTrue(texts(list, ownRow).isEmpty());
        tap(bar);
        App.run(Duration.ofSeconds(2));
        assertTrue(App.screen(board), !texts(list, ownRow).isEmpty());
        // No activity was started, so tapping the bar only moved the list.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        App.click(App.leaderboardRow(list, "Bo22"));
        // A user without a school gets a toast instead of a profile screen.
        assertEquals("Bo22 hasn't joined a school yet.", ShadowToast.getTextOfLatestToast());
        App.click(App.leaderboardRow(list, "Ada22"));
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OtherProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The started profile carries the id the account helper returned for Ada.
        assertEquals(adaId, profile.getStringExtra("USERID"));
    }

    /** Signs the account up on the backend, with a school email or none; answers its id. */
    private static String account(String name, boolean school) {
        // Answers the Facebook id of the new account, which profile intents carry as USERID.
        return App.signUp(name, null, school ? "stateview.edu" : null).getFacebookID();
    }

    /** A finger touches the middle of the view and lifts. */
    private static void tap(View view) {
        // Taps through real touch events at the view's centre in window coordinates, rather than
        // performClick, so the touch handling along the path to the bar runs too.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        App.run(Duration.ofMillis(100));
    }

    /** The shown TextViews under root that pass the test. */
    private static List<View> texts(View root, Predicate<View> test) {
        // Only shown TextViews count, so rows laid out but hidden, or views under a hidden parent,
        // are left out.
        return App.views(root, v -> v instanceof TextView && v.isShown() && test.test(v));
    }

}
