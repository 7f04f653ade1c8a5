/*
 * Robolectric tests of the match list on the chats tab. They cover mutual hearts showing as
 * matches, the like count, the empty state whose button goes home, the search box and its name
 * filter, removal with a report and block, and removal while a filter hides rows. Each test seeds
 * accounts and hearts through App, signs in, selects the CHATS tab and waits a second. It then
 * reads row names through App.listTexts and checks the server through the endpoints. The @After
 * hook clears the account property after each test.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.MatchListHandler;
import com.torletor.chitter.chitter.models.BlockedUser;
import com.torletor.chitter.chitter.models.gson.ConnectionsGson;
import com.torletor.chitter.chitter.services.Endpoints;
import com.torletor.chitter.chitter.services.RestClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LikesTest {

    @After
    public void signOutOfFacebook() {
        System.clearProperty("chitter.facebook.account");
    }

    @Test
    public void mutualHeartsShowAsMatchesWithLikedYouCount() {
        String[] ann = App.account("likes_ann");
        String[] ben = App.account("likes_ben");
        String[] cal = App.account("likes_cal");
        // Ann and Ben heart each other and become a match. Cal hearts only Ann, so Ann sees one
        // match while her like count is 2 (Ben and Cal).
        App.heart(ben, ann);
        App.heart(ann, ben);
        App.heart(cal, ann);

        Activity main = App.signInToMain("likes_ann");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.CHATS).select();
        App.run(Duration.ofSeconds(1));

        assertEquals(App.screen(main), App.list("Likes Ben"), names(main));
        assertEquals(2, MatchListHandler.getInstance().getLikeCount());
        // With a single match, the search box stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.searchwrapper).getVisibility());
    }

    @Test
    public void noMatchesShowsTheEmptyStateWhoseButtonGoesHome() {
        Activity main = App.signInToMain("likes_lonely");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.CHATS).select();
        App.run(Duration.ofSeconds(1));

        View likes = main.findViewById(R.id.matchList);
        assertEquals(View.VISIBLE, likes.findViewById(R.id.empty_list_view).getVisibility());
        likes.findViewById(R.id.likes_call_to_action_button).performClick();
        App.run(Duration.ofSeconds(1));
        // The empty state's button moves the pager to the home page.
        assertEquals(MainActivity.HOME, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void searchAboveFourMatchesFiltersByName() {
        String[] me = App.account("search_sam");
        // Five mutual matches, enough for the search box to show.
        for (String name : new String[] {"search_amy", "search_abe", "search_bob", "search_bea", "search_cid"}) {
            String[] other = App.account(name);
            App.heart(other, me);
            App.heart(me, other);
        }
        Activity main = App.signInToMain("search_sam");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.CHATS).select();
        App.run(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchwrapper).getVisibility());

        ((EditText) main.findViewById(R.id.matchesSearch)).setText("search b");
        App.run(Duration.ofSeconds(1));

        List<String> shown = names(main);
        shown.sort(null);
        assertEquals(App.list("Search Bea", "Search Bob"), shown);
    }

    @Test
    public void removingAMatchWithReportBlocksThatPerson() {
        String[] dee = App.account("remove_dee");
        String[] eli = App.account("remove_eli");
        App.heart(eli, dee);
        App.heart(dee, eli);
        Activity main = App.signInToMain("remove_dee");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.CHATS).select();
        App.run(Duration.ofSeconds(1));

        // A long click on the card opens the remove dialog. Ticking block and confirming leads to
        // the report dialog, which gets its own harassment choice and block box.
        row(main, "Remove Eli").performLongClick();
        App.run(Duration.ofSeconds(1));
        Dialog remove = ShadowDialog.getLatestDialog();
        remove.findViewById(R.id.checkBlock).performClick();
        remove.findViewById(R.id.okButton).performClick();
        App.run(Duration.ofSeconds(1));
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.harassmentButton).performClick();
        App.run(Duration.ofSeconds(1));
        report.findViewById(R.id.checkBlock).performClick();
        report.findViewById(R.id.yesButton).performClick();
        // Waits on the server's blocked list, so the assertions after it run once the block is
        // stored.
        App.waitFor(() -> blocked(dee).contains("Remove Eli"));

        assertEquals(App.list(), names(main));
        assertEquals("Thank you! Your report has been sent and this user has been blocked.",
                ShadowToast.getTextOfLatestToast());
        ConnectionsGson left = api().requestMatches(dee[0]).toBlocking().first();
        // The server, not just the screen, holds no match for Dee afterwards.
        assertEquals(0, left.getMatches().size());
    }

    @Test
    public void removingAMatchWhileSearchingKeepsTheRowsTheSearchHid() throws Exception {
        String[] me = App.account("filter_fay");
        for (String name : new String[] {"filter_gus", "filter_guy", "filter_hal", "filter_ida", "filter_jon"}) {
            String[] other = App.account(name);
            App.heart(other, me);
            App.heart(me, other);
        }
        Activity main = App.signInToMain("filter_fay");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.CHATS).select();
        App.run(Duration.ofSeconds(1));
        EditText search = (EditText) main.findViewById(R.id.matchesSearch);
        // "filter g" shows only Gus and Guy out of the five matches.
        search.setText("filter g");
        App.run(Duration.ofSeconds(1));

        row(main, "Filter Gus").performLongClick();
        App.run(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        App.run(Duration.ofSeconds(1));
        // Removing Gus while filtered leaves only Guy on screen.
        assertEquals(App.list("Filter Guy"), names(main));
        search.setText("");
        App.run(Duration.ofSeconds(1));

        List<String> shown = names(main);
        shown.sort(null);
        // Clearing the search shows the three rows the filter hid along with Guy, and Gus stays
        // gone.
        assertEquals(App.list("Filter Guy", "Filter Hal", "Filter Ida", "Filter Jon"), shown);

        // Removing one without a connection says so.
        App.pointAt(App.deadUrl());
        row(main, "Filter Hal").performLongClick();
        App.run(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        App.waitForToast("Unable to connect to internet.");
    }

    // ---- helpers ----

    private static List<String> blocked(String[] who) {
        List<String> names = new ArrayList<>();
        // Answers the display names of the users this token has blocked, as the server lists them.
        for (BlockedUser user : api().getBlockedUsers(who[0]).toBlocking().first()) {
            names.add(user.getUser().getName());
        }
        return names;
    }

    private static Endpoints api() {
        return RestClient.getEndpoints();
    }

    /** The names on the rows the likes list shows. */
    private static List<String> names(Activity main) {
        return App.listTexts(main, R.id.matchList, R.id.user_name);
    }

    /** The row the likes list shows for the name, as the list builds it. */
    private static View row(Activity main, String name) {
        // The card background inside the row is the view that takes the long click.
        return App.listRow(main, R.id.matchList, R.id.user_name, name).findViewById(R.id.match_card_background);
    }
}
