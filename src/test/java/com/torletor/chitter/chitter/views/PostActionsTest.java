/*
 * Drives the post screens under Robolectric against a backend reached through the RestClient
 * endpoints. Each test seeds accounts, posts, replies and challenge snapshots over the API and
 * signs an account in with App.signInToMain. It then clicks through the feed row, the post pager
 * and their dialogs, and polls the same API to confirm what the server stored. Helpers reduce API
 * answers to plain lists or single records, and they read the token from the first element of each
 * account array. The @After step clears the sign-in property and re-arms the shared click
 * debounce, so one test's leftover state cannot swallow the next test's clicks.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.models.PollPost;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.gson.PostChoiceGson;
import com.torletor.chitter.chitter.models.gson.ReportGson;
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

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {

    /**
     * Text that App.openPost is given to reach the challenge page; snapshots made through submit()
     * are listed under it as reply rows.
     */
    private static final String CHALLENGE = "Snap your favourite study spot";

    @After
    public void signOut() throws Exception {
        // Runs after every test, including a failed one. PostDetailTest calls rearmClickGuard the
        // same way.
        System.clearProperty("chitter.facebook.account");
        rearmClickGuard();
    }

    @Test
    public void votesOnPostReplyAndSnapshotFollowTheArrowsAndStayPerAccount() throws Exception {
        // Ann and Bob only supply content. Cat, the signed-in viewer, casts every vote, so each
        // expected count equals Cat's own vote.
        String[] ann = App.account("vote.ann");
        String[] bob = App.account("vote.bob");
        String post = post(ann, "ann asks for votes");
        String reply = api().createReplyWithImage(bob[0], post, null, "bob replies", null).toBlocking().first().getID();
        String snapshot = submit(bob, "bob's desk");
        Activity main = App.signInToMain("vote.cat");
        String cat = token(main);

        // Worked sequence on the post row. Up from 0 gives 1 with only up selected. Down then
        // switches the vote to -1 rather than stacking it to -2. A second down withdraws it,
        // giving 0 with neither arrow selected. After each tap the server count is polled until it
        // matches.
        View row = App.feedRow(main, "ann asks for votes");
        row.findViewById(R.id.upVote).performClick();
        assertVotes(row, "1", true, false);
        App.waitFor(() -> api().getPost(cat, post).toBlocking().first().getVotes() == 1);
        row.findViewById(R.id.downVote).performClick();
        assertVotes(row, "-1", false, true);
        App.waitFor(() -> api().getPost(cat, post).toBlocking().first().getVotes() == -1);
        row.findViewById(R.id.downVote).performClick();
        assertVotes(row, "0", false, false);
        App.waitFor(() -> api().getPost(cat, post).toBlocking().first().getVotes() == 0);
        // A final up vote leaves the post at 1. isUpvoteable is then false for Cat but still true
        // for Ann, so the flag depends on who asks.
        row.findViewById(R.id.upVote).performClick();
        App.waitFor(() -> api().getPost(cat, post).toBlocking().first().getVotes() == 1);
        assertFalse(api().getPost(cat, post).toBlocking().first().isUpvoteable());
        assertTrue(api().getPost(ann[0], post).toBlocking().first().isUpvoteable());

        // The same per-account rule is checked on a reply in the pager and, below, on a down vote
        // for a challenge snapshot, which the API also returns as a Reply.
        Activity pager = App.openPost(main, "ann asks for votes");
        View replyRow = replyRow(pager, "bob replies");
        replyRow.findViewById(R.id.upVote).performClick();
        assertEquals("1", ((TextView) replyRow.findViewById(R.id.voteText)).getText().toString());
        App.waitFor(() -> reply(cat, post, reply).getVotes() == 1);
        assertTrue(reply(bob[0], post, reply).isUpvoteable());
        pager.onBackPressed();

        Activity challenge = App.openPost(main, CHALLENGE);
        View snapshotRow = replyRow(challenge, "bob's desk");
        snapshotRow.findViewById(R.id.downVote).performClick();
        assertEquals("-1", ((TextView) snapshotRow.findViewById(R.id.voteText)).getText().toString());
        App.waitFor(() -> submission(cat, snapshot).getVotes() == -1);
        assertFalse(submission(cat, snapshot).isDownvoteable());
        assertTrue(submission(ann[0], snapshot).isDownvoteable());
    }

    @Test
    public void pollSideIsChosenOnceAndShowsCountsAndPercentages() throws Exception {
        String[] ann = App.account("poll.ann");
        String[] bob = App.account("poll.bob");
        // Bob answers this poll with choice 1 before Cat signs in. The second poll stays
        // unanswered and is used below to check row reuse.
        String poll = api().createPollPostForDomain(ann[0], 1, new TypedFile("image/jpeg", App.jpeg("poll.jpg")),
                "Would you rather: tea or coffee", 7).toBlocking().first().getID();
        api().makeChoice(bob[0], poll, new PostChoiceGson(1)).toBlocking().first();
        String other = api().createPollPostForDomain(ann[0], 1, new TypedFile("image/jpeg", App.jpeg("pets.jpg")),
                "Would you rather: cats or dogs", 7).toBlocking().first().getID();
        Activity main = App.signInToMain("poll.cat");

        // Counts stay hidden until the viewer has chosen. Cat then picks choice 2, which with
        // Bob's choice 1 makes 1 vote each, shown as (1) and 50% on both sides.
        View row = App.feedRow(main, "Would you rather: tea or coffee");
        assertEquals(View.GONE, row.findViewById(R.id.poll_choice1_count).getVisibility());
        row.findViewById(R.id.poll_choice2).performClick();
        App.run(Duration.ofSeconds(1));
        assertEquals("(1)", App.text(row, R.id.poll_choice1_count));
        assertEquals("(1)", App.text(row, R.id.poll_choice2_count));
        assertEquals("50%", App.text(row, R.id.poll_choice1_percentage));
        assertEquals("50%", App.text(row, R.id.poll_choice2_percentage));
        // A later tap on choice 1 is ignored, so its count stays (1). The server keeps Cat's
        // choice as 2 and a choice-2 count of (1).
        row.findViewById(R.id.poll_choice1).performClick();
        App.run(Duration.ofSeconds(1));
        assertEquals("(1)", App.text(row, R.id.poll_choice1_count));

        Post stored = api().getPost(token(main), poll).toBlocking().first();
        assertEquals(Integer.valueOf(2), ((PollPost) stored).getUserChoice());
        assertEquals("(1)", ((PollPost) stored).getChoice2Count());

        // A row that showed the open poll, reused for the answered one: a tap chooses nothing.
        ListView feed = (ListView) main.findViewById(R.id.popularList);
        // getView is called directly: first it builds a row for the open cats-or-dogs poll, then
        // that row is passed as convertView for the answered poll. The header count offsets each
        // feed index. Tapping the recycled row must leave the cats-or-dogs poll's user choice
        // null.
        List<String> posts = App.feedPosts(main);
        View reused = feed.getAdapter().getView(posts.indexOf("Would you rather: cats or dogs") + feed.getHeaderViewsCount(), null, feed);
        feed.getAdapter().getView(posts.indexOf("Would you rather: tea or coffee") + feed.getHeaderViewsCount(), reused, feed);
        reused.findViewById(R.id.poll_choice1).performClick();
        App.run(Duration.ofSeconds(1));
        assertEquals(null, ((PollPost) api().getPost(token(main), other).toBlocking().first()).getUserChoice());
        // The detail header of the answered poll shows the same 50% and visible counts as its feed
        // row did.
        Activity pager = App.openPost(main, "Would you rather: tea or coffee");
        View header = App.postPage(pager);
        assertEquals("50%", App.text(header, R.id.poll_choice2_percentage));
        assertEquals(View.VISIBLE, header.findViewById(R.id.poll_choice2_count).getVisibility());

        // Game data holding only one of the two choices still shows and takes a vote.
        PollPost onlyFirst = new Gson().fromJson("{\"game_json\":{\"can_choose\":true,\"choice_1\":{\"count\":1}}}", PollPost.class);
        // The assertions expect the absent side to add nothing. For onlyFirst, 1 of 1 gives 100%
        // for choice 1, and for onlySecond, 3 of 3 gives 100% for choice 2.
        onlyFirst.setUserChoice(2);
        assertEquals("100%", onlyFirst.getChoice1Percentage());
        PollPost onlySecond = new Gson().fromJson("{\"game_json\":{\"choice_2\":{\"count\":3}}}", PollPost.class);
        assertEquals("100%", onlySecond.getChoice2Percentage());
    }

    @Test
    public void ownPostReplyAndSnapshotAreDeletedFromScreenAndBackend() throws Exception {
        // Dan, who signs in, owns every item deleted below. Ann's post only hosts his reply.
        String[] ann = App.account("del.ann");
        String other = post(ann, "ann's open question");
        String dan = App.account("del.dan")[0];
        String mine = post(new String[] {dan}, "dan regrets this");
        api().createReplyWithImage(dan, other, null, "dan's hasty answer", null).toBlocking().first();
        submit(new String[] {dan}, "dan's messy desk");
        String kept = post(new String[] {dan}, "dan keeps this");
        api().createReplyWithImage(dan, kept, null, "dan's own answer", null).toBlocking().first();
        Activity main = App.signInToMain("del.dan");

        // A post is deleted through the toolbar menu and a "Delete this post?" confirmation. The
        // pager then finishes and the feed drops the row, and the server answers
        // getPostIfNotDeleted with 404, which gone() turns into true.
        Activity pager = App.openPost(main, "dan regrets this");
        shadowOf(pager).clickMenuItem(R.id.deleteToolbar);
        assertEquals("Delete this post?", App.text(dialog(), R.id.dialog_title));
        dialog().findViewById(R.id.okButton).performClick();
        App.waitFor(pager::isFinishing);
        assertFalse(App.feedPosts(main).contains("dan regrets this"));
        App.waitFor(() -> gone(() -> api().getPostIfNotDeleted(dan, mine).toBlocking().first()));

        pager = App.openPost(main, "ann's open question");
        // Replies and snapshots are deleted by a long press on their card and the dialog's OK
        // button. The 500 ms run lets the list update before it is read.
        replyRow(pager, "dan's hasty answer").findViewById(R.id.card_view).performLongClick();
        dialog().findViewById(R.id.okButton).performClick();
        App.run(Duration.ofMillis(500));
        assertFalse(App.replies(pager).contains("dan's hasty answer"));
        App.waitFor(() -> api().getReplies(dan, other, null).toBlocking().first().getResults().isEmpty());
        pager.onBackPressed();

        Activity challenge = App.openPost(main, CHALLENGE);
        replyRow(challenge, "dan's messy desk").findViewById(R.id.card_view).performLongClick();
        dialog().findViewById(R.id.okButton).performClick();
        App.run(Duration.ofMillis(500));
        assertFalse(App.replies(challenge).contains("dan's messy desk"));
        App.waitFor(() -> !submissionTexts(dan).contains("dan's messy desk"));
        challenge.onBackPressed();

        // Deleting without a connection says so.
        Activity offline = App.openPost(main, "dan keeps this");
        // The backend is pointed at an unreachable URL only after the pager has loaded, so both
        // the reply delete and the post delete fail with the connection toast. Resetting the toast
        // shadow between them means the second wait can only see the second toast.
        App.pointAt(App.deadUrl());
        replyRow(offline, "dan's own answer").findViewById(R.id.card_view).performLongClick();
        dialog().findViewById(R.id.okButton).performClick();
        App.waitFor(() -> ShadowToast.showedToast("Unable to connect to internet."));
        ShadowToast.reset();
        shadowOf(offline).clickMenuItem(R.id.deleteToolbar);
        dialog().findViewById(R.id.okButton).performClick();
        App.waitFor(() -> ShadowToast.showedToast("Unable to connect to internet."));
    }

    @Test
    public void reportNeedsAReasonAndReachesTheBackend() throws Exception {
        // Dee files the last report on each item. Before she signs in, Bob and Cy report Ann's
        // post, and Cy and Ann report both Bob's reply and his snapshot, all with the same report
        // body. Each item therefore already holds two reports, and after Dee's report the test
        // expects each one taken down.
        String[] ann = App.account("report.ann");
        String[] bob = App.account("report.bob");
        String[] cy = App.account("report.cy");
        String post = post(ann, "ann says something rude");
        String reply = api().createReplyWithImage(bob[0], post, null, "bob is ruder", null).toBlocking().first().getID();
        String snapshot = submit(bob, "bob's rude snapshot");
        String again = post(ann, "ann posts again");
        api().createReplyWithImage(bob[0], again, null, "bob again", null).toBlocking().first();
        for (String[] reporter : new String[][] {bob, cy}) {
            api().reportPost(reporter[0], post, new ReportGson(false, true, false, false, false, false)).toBlocking().first();
        }
        for (String[] reporter : new String[][] {cy, ann}) {
            api().reportComment(reporter[0], reply, new ReportGson(false, true, false, false, false, false)).toBlocking().first();
            api().reportComment(reporter[0], snapshot, new ReportGson(false, true, false, false, false, false)).toBlocking().first();
        }
        Activity main = App.signInToMain("report.dee");

        Activity pager = App.openPost(main, "ann says something rude");
        // On a reply the dialog asks "Block User?". Choosing the other reason and confirming shows
        // the thank-you toast at once, and Bob later receives a "Your comment was removed"
        // notification.
        replyRow(pager, "bob is ruder").findViewById(R.id.card_view).performLongClick();
        View replyDialog = dialog();
        assertEquals("Block User?", App.text(replyDialog, R.id.block_text));
        replyDialog.findViewById(R.id.otherButton).performClick();
        replyDialog.findViewById(R.id.yesButton).performClick();
        assertEquals("Thank you! Your report has been sent.", ShadowToast.getTextOfLatestToast());
        App.waitFor(() -> titles(bob).contains("Your comment was removed"));
        pager.onBackPressed();

        Activity challenge = App.openPost(main, CHALLENGE);
        replyRow(challenge, "bob's rude snapshot").findViewById(R.id.card_view).performLongClick();
        View snapshotDialog = dialog();
        snapshotDialog.findViewById(R.id.otherButton).performClick();
        snapshotDialog.findViewById(R.id.yesButton).performClick();
        assertEquals("Thank you! Your report has been sent.", ShadowToast.getTextOfLatestToast());
        // The snapshot must vanish from the challenge submissions as Ann sees them.
        App.waitFor(() -> !submissionTexts(ann[0]).contains("bob's rude snapshot"));
        challenge.onBackPressed();

        // A long press on the feed card opens the post report, headed "Block Post?". Confirming
        // with no reason only shows a toast asking for one and leaves the dialog open. After
        // bullying is picked the report is sent, Bob gets 404 for the post, and Ann is notified of
        // its removal.
        App.feedRow(main, "ann says something rude").findViewById(R.id.clickable_post).performLongClick();
        View dialog = dialog();
        assertEquals("Block Post?", App.text(dialog, R.id.block_text));
        dialog.findViewById(R.id.yesButton).performClick();
        assertEquals("Tell us why this should be reported.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialog.findViewById(R.id.bullyingButton).performClick();
        dialog.findViewById(R.id.yesButton).performClick();
        assertEquals("Thank you! Your report has been sent.", ShadowToast.getTextOfLatestToast());
        App.waitFor(() -> gone(() -> api().getPostIfNotDeleted(bob[0], post).toBlocking().first()));
        assertTrue(titles(ann).contains("Your post was removed"));

        // Reporting without a connection says so.
        pager = App.openPost(main, "ann posts again");
        // Offline, the reply report ends with the connection toast. The toolbar report on the post
        // first shows the thank-you toast and only later the connection toast, so both are checked
        // in that order.
        App.pointAt(App.deadUrl());
        replyRow(pager, "bob again").findViewById(R.id.card_view).performLongClick();
        View offline = dialog();
        offline.findViewById(R.id.otherButton).performClick();
        offline.findViewById(R.id.yesButton).performClick();
        App.waitForToast("Unable to connect to internet.");
        shadowOf(pager).clickMenuItem(R.id.reportToolbar);
        offline = dialog();
        offline.findViewById(R.id.otherButton).performClick();
        offline.findViewById(R.id.yesButton).performClick();
        assertEquals("Thank you! Your report has been sent.", ShadowToast.getTextOfLatestToast());
        App.waitForToast("Unable to connect to internet.");
    }

    @Test
    public void blockedPostAndReplyLeaveTheScreenAndTheBlockersLists() {
        // Eve blocks Bob's reply and Ann's second post. Checking the checkBlock box in the report
        // dialog makes it a block, which a second dialog confirms with OK.
        String[] ann = App.account("block.ann");
        String[] bob = App.account("block.bob");
        String first = post(ann, "ann's first take");
        post(ann, "ann's second take");
        api().createReplyWithImage(bob[0], first, null, "bob trolls", null).toBlocking().first();
        Activity main = App.signInToMain("block.eve");
        String eve = token(main);

        Activity pager = App.openPost(main, "ann's first take");
        replyRow(pager, "bob trolls").findViewById(R.id.card_view).performLongClick();
        View dialog = dialog();
        ((CheckBox) dialog.findViewById(R.id.checkBlock)).setChecked(true);
        dialog.findViewById(R.id.yesButton).performClick();
        dialog().findViewById(R.id.okButton).performClick();
        App.waitFor(() -> !App.replies(pager).contains("bob trolls"));
        // The server also returns an empty reply list to Eve, not only the screen.
        assertTrue(api().getReplies(eve, first, null).toBlocking().first().getResults().isEmpty());
        pager.onBackPressed();

        Activity second = App.openPost(main, "ann's second take");
        shadowOf(second).clickMenuItem(R.id.reportToolbar);
        View report = dialog();
        assertEquals("Block Post?", ((TextView) report.findViewById(R.id.block_text)).getText().toString());
        ((CheckBox) report.findViewById(R.id.checkBlock)).setChecked(true);
        report.findViewById(R.id.yesButton).performClick();
        dialog().findViewById(R.id.okButton).performClick();
        // Blocking from the pager's toolbar finishes the pager. The second take leaves Eve's feed
        // and her server-side recent posts while the first take stays. Bob still receives the
        // second take, so the block applies to Eve's account only.
        App.waitFor(second::isFinishing);
        assertFalse(App.feedPosts(main).contains("ann's second take"));
        assertTrue(App.feedPosts(main).contains("ann's first take"));
        assertFalse(texts(api().getRecentPostsForDomain(eve, 1, null).toBlocking().first().getResults()).contains("ann's second take"));
        assertTrue(texts(api().getRecentPostsForDomain(bob[0], 1, null).toBlocking().first().getResults()).contains("ann's second take"));
    }

    @Test
    public void followAndMuteFromTheDetailMenuDecideTheReplyNotifications() {
        String[] ann = App.account("follow.ann");
        String[] bob = App.account("follow.bob");
        String post = post(ann, "ann starts a thread");
        Activity main = App.signInToMain("follow.fin");
        String[] fin = {token(main)};

        // The pager's options menu is read in order: share, report, delete, follow, mute. Of
        // these, only delete is hidden on this post of Ann's.
        Activity pager = App.openPost(main, "ann starts a thread");
        List<Integer> order = new ArrayList<>();
        List<Boolean> visible = new ArrayList<>();
        android.view.Menu shown = shadowOf(pager).getOptionsMenu();
        for (int i = 0; i < shown.size(); i++) {
            order.add(shown.getItem(i).getItemId());
            visible.add(shown.getItem(i).isVisible());
        }
        assertEquals(App.list(R.id.shareToolbar, R.id.reportToolbar, R.id.deleteToolbar, R.id.followToolbar, R.id.muteToolbar), order);
        assertEquals(App.list(true, true, false, true, true), visible);

        // Following subscribes Fin on the server. Bob's reply then yields exactly one notice for
        // the post, titled "New comment on a post you follow".
        shadowOf(pager).clickMenuItem(R.id.followToolbar);
        assertEquals("Following activity on this post.", ShadowToast.getTextOfLatestToast());
        App.waitFor(() -> api().getPost(fin[0], post).toBlocking().first().isSubscribed());
        api().createReplyWithImage(bob[0], post, null, "bob joins in", null).toBlocking().first();
        assertEquals(App.list("New comment on a post you follow"), commentNotices(fin, post));

        // Muting clears the subscription. Ann's later reply leaves the collapsed count of that
        // notice at 1, so nothing further is counted for Fin.
        shadowOf(pager).clickMenuItem(R.id.muteToolbar);
        assertEquals("Muting notifications for this post.", ShadowToast.getTextOfLatestToast());
        App.waitFor(() -> !api().getPost(fin[0], post).toBlocking().first().isSubscribed());
        api().createReplyWithImage(ann[0], post, null, "ann answers bob", null).toBlocking().first();
        assertEquals(1, noticeCount(fin, post));

        // With the backend stopped, follow reaches the network and ends in the connection toast.
        App.backend().stop();
        shadowOf(pager).clickMenuItem(R.id.followToolbar);
        App.waitForToast("Unable to connect to internet.");
    }

    // ---- helpers ----

    /** The dialog in front, once it is on screen. */
    private static View dialog() {
        // The 300 ms run lets a dialog opened by the last click reach the screen. The decor view
        // is returned so callers can find its buttons by id.
        App.run(Duration.ofMillis(300));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static Endpoints api() {
        return RestClient.getEndpoints();
    }

    private static String token(Activity activity) {
        // Reads the token of the account signed in on that activity from the ProfileHandler
        // instance. The API calls take a token as their first argument.
        return com.torletor.chitter.chitter.handlers.ProfileHandler.getInstance(activity).getToken();
    }

    private static String post(String[] who, String text) {
        // Posts to domain 1 without an image and returns the new post's id. Only who[0], the
        // token, is read.
        return api().createDomainPostWithImage(who[0], 1, null, text, false).toBlocking().first().getID();
    }

    /** Submits a snapshot with that annotation to the current challenge; answers its id. */
    private static String submit(String[] who, String text) throws Exception {
        // The challenge id comes from the author's own profile, so the snapshot goes to whatever
        // challenge that account is given as its daily one.
        String challenge = api().getAuthorProfile(who[0]).toBlocking().first().getDailyChallenge().getID();
        return api().submitSubmission(who[0], challenge, new TypedFile("image/jpeg", App.jpeg("snap.jpg")), text)
                .toBlocking().first().getID();
    }

    private static Reply reply(String token, String post, String id) {
        // Linear scan of the reply page that getReplies returns with a null third argument. A
        // reply not on that page ends in an AssertionError naming its id.
        for (Reply r : api().getReplies(token, post, null).toBlocking().first().getResults()) {
            if (r.getID().equals(id)) {
                return r;
            }
        }
        throw new AssertionError("no reply " + id);
    }

    private static Reply submission(String token, String id) {
        // The same scan over the viewer's daily-challenge submissions. Vote flags read from the
        // result are as seen by that token.
        String challenge = api().getAuthorProfile(token).toBlocking().first().getDailyChallenge().getID();
        for (Reply r : api().getSubmissions(token, challenge, null).toBlocking().first().getResults()) {
            if (r.getID().equals(id)) {
                return r;
            }
        }
        throw new AssertionError("no submission " + id);
    }

    private static List<String> submissionTexts(String token) {
        // Collects only the annotation texts, so tests can check that a snapshot is gone without
        // knowing its id.
        String challenge = api().getAuthorProfile(token).toBlocking().first().getDailyChallenge().getID();
        List<String> out = new ArrayList<>();
        for (Reply r : api().getSubmissions(token, challenge, null).toBlocking().first().getResults()) {
            out.add(r.getText());
        }
        return out;
    }

    private static List<String> titles(String[] who) {
        List<String> out = new ArrayList<>();
        // Returns every notification title for the account, in the order the endpoint returns
        // them.
        for (Notification n : api().getNotifications(who[0]).toBlocking().first()) {
            out.add(n.getTitle());
        }
        return out;
    }

    private static List<String> commentNotices(String[] who, String post) {
        List<String> out = new ArrayList<>();
        // Keeps the titles of notifications tied to this post id. Calling post.equals drops
        // notifications with a null post id without a separate check.
        for (Notification n : api().getNotifications(who[0]).toBlocking().first()) {
            if (post.equals(n.getPostId())) {
                out.add(n.getTitle());
            }
        }
        return out;
    }

    private static int noticeCount(String[] who, String post) {
        // Returns the collapsed count of the first notification for the post, or 0 when there is
        // none. In the follow test, one reply counted before muting reads 1.
        for (Notification n : api().getNotifications(who[0]).toBlocking().first()) {
            if (post.equals(n.getPostId())) {
                return n.getCollapsed();
            }
        }
        return 0;
    }

    /** True when the call fails with 404 (the backend no longer shows the item). */
    private static boolean gone(Runnable call) {
        try {
            // A normal return means the item is still served, so the result is false.
            call.run();
            return false;
        } catch (RetrofitError e) {
            // Only an HTTP 404 counts as gone. A failure without a response, such as a network
            // error, or any other status gives false, so waitFor keeps polling. Exceptions other
            // than RetrofitError propagate.
            return e.getResponse() != null && e.getResponse().getStatus() == 404;
        }
    }

    private static List<String> texts(List<? extends Post> posts) {
        List<String> out = new ArrayList<>();
        for (Post p : posts) {
            out.add(p.getText());
        }
        return out;
    }

    private static void assertVotes(View row, String count, boolean up, boolean down) {
        // Checks the shown count and which arrows are selected. After switching from up to down,
        // for example, the call is ("-1", false, true).
        assertEquals(count, App.text(row, R.id.voteText));
        assertEquals(up, row.findViewById(R.id.upVote).isSelected());
        assertEquals(down, row.findViewById(R.id.downVote).isSelected());
    }

    /** Scrolls the detail to the reply (or snapshot) with that text; answers its row. */
    private static View replyRow(Activity pager, String replyText) {
        ListView list = (ListView) App.postPage(pager).findViewById(R.id.replyList);
        // The index comes from the pager's reply texts, and the list position adds the header
        // count. For example, index 2 with one header selects position 3.
        int index = App.replies(pager).indexOf(replyText);
        if (index < 0) {
            fail(replyText + " not in " + App.replies(pager));
        }
        list.setSelection(index + list.getHeaderViewsCount());
        App.run(Duration.ofMillis(300));
        // Only children that are currently laid out are searched, so the 300 ms run after
        // setSelection has to let the list scroll first. Rows without a replyText view, such as
        // headers, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.replyText) != null
                    && App.text(row, R.id.replyText).equals(replyText)) {
                return row;
            }
        }
        throw new AssertionError("reply not on screen: " + replyText);
    }

    /**
     * ButterKnife re-arms its click guard with a runnable posted to the clicked view; a test that
     * ends before that runs (a view never attached) would leave every later click ignored.
     */
    static void rearmClickGuard() throws Exception {
        // The field is static and set through reflection, so this one flag governs every debounced
        // listener in the process.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }
}
