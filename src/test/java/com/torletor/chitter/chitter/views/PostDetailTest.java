package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.UserProfile;
import com.torletor.chitter.chitter.models.gson.EmailGson;
import com.torletor.chitter.chitter.models.gson.UserLogin;
import com.torletor.chitter.chitter.services.Endpoints;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.OpenImageDialog;
import com.torletor.chitter.chitter.views.dialogs.ShareScreenShotDialog;
import com.torletor.chitter.chitter.views.dialogs.TagDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.mime.TypedFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @After
    public void signOut() throws Exception {
        System.clearProperty("chitter.facebook.account");
        PostActionsTest.rearmClickGuard();
    }

    @Test
    public void cardOpensPagerThatSwipesLoadsMoreAndShowsOlderReplies() {
        String[] ann = account("read.ann");
        String[] bob = account("read.bob");
        for (int i = 0; i < 24; i++) {
            post(ann, "ann's note " + i);
        }
        String question = post(ann, "ann asks a question");
        for (int i = 0; i < 23; i++) {
            api().createReplyWithImage(bob[0], question, null, "bob answer " + i, null).toBlocking().first();
        }
        Activity main = App.signInToMain("read.cal");

        Activity pager = open(main, "ann asks a question");
        assertEquals("ann asks a question", text(detail(pager), R.id.postText));
        List<String> replies = replies(pager);
        assertEquals(20, replies.size());
        assertEquals("bob answer 3", replies.get(0));
        assertEquals("bob answer 22", replies.get(19));
        View loadMore = detail(pager).findViewById(R.id.load_more_text);
        assertEquals("Load previous replies (3 more)", ((TextView) loadMore).getText().toString());
        ((View) detail(pager).findViewById(R.id.load_more_content).getParent()).performClick();
        App.waitFor(() -> replies(pager).size() == 23);
        assertEquals("bob answer 0", replies(pager).get(0));
        assertFalse(loadMore.isShown());

        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.activity_post_pager_view_pager);
        int first = viewPager.getCurrentItem();
        List<String> feed = posts(main);
        swipe(viewPager);
        assertEquals(first + 1, viewPager.getCurrentItem());
        App.waitFor(() -> text(detail(pager), R.id.postText).equals(feed.get(first + 1)));
        int count = viewPager.getAdapter().getCount();
        while (viewPager.getCurrentItem() < count - 10) {
            swipe(viewPager);
        }
        App.waitFor(() -> viewPager.getAdapter().getCount() > count);
    }

    @Test
    public void challengeDetailListsItsSubmissions() throws Exception {
        submit(account("snap.ann"), "ann's sunny corner");
        submit(account("snap.bob"), "bob's quiet desk");
        Activity main = App.signInToMain("snap.cal");

        Activity pager = open(main, "Snap your favourite study spot");
        assertEquals("2h", text(detail(pager), R.id.timeText));
        assertTrue(replies(pager).containsAll(list("ann's sunny corner", "bob's quiet desk")));
        assertEquals(View.GONE, detail(pager).findViewById(R.id.replyArea).getVisibility());
        assertEquals("Take today's Snapshot", text(detail(pager), R.id.snapshot_cta_text));
    }

    @Test
    public void replyWithPictureAndTaggedFriendShowsAtOnceAndNotifiesThem() throws Exception {
        String[] ann = account("ann.reply");
        String[] quinn = account("quinn.tag");
        String post = post(ann, "who wants to study tonight");
        Activity main = App.signInToMain("sol.reply");

        Activity pager = open(main, "who wants to study tonight");
        MultiAutoCompleteTextView edit = (MultiAutoCompleteTextView) detail(pager).findViewById(R.id.replyEditText);
        type(edit, "count me in @qu");
        assertEquals(list("Quinn Tag"), suggestions());
        chooseSuggestion("Quinn Tag");
        assertEquals("count me in @Quinn Tag ", edit.getText().toString());
        type(edit, "see you");
        detail(pager).findViewById(R.id.photo_icon).performClick();
        pickFromGallery(pager, jpeg("library.jpg"));
        assertEquals(View.VISIBLE, detail(pager).findViewById(R.id.imageLayout).getVisibility());
        App.run(Duration.ofSeconds(2));
        detail(pager).findViewById(R.id.fab).performClick();
        App.waitFor(() -> replies(pager).contains("count me in @Quinn Tag see you"));
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, detail(pager).findViewById(R.id.imageLayout).getVisibility());

        Reply stored = api().getReplies(ann[0], post, null).toBlocking().first().getResults().get(0);
        assertEquals("count me in @Quinn Tag see you", stored.getText());
        assertNotNull(stored.mImage);
        assertTrue(titles(quinn).contains("Sol tagged you in a comment"));
    }

    @Test
    public void erasingTwoTagsAtOnceUntagsBoth() {
        String[] ann = account("ann.erase");
        String[] ursa = account("ursa.tag");
        String[] vic = account("vic.tag");
        String post = post(ann, "anyone seen my keys");
        Activity main = App.signInToMain("wes.erase");

        Activity pager = open(main, "anyone seen my keys");
        MultiAutoCompleteTextView edit = (MultiAutoCompleteTextView) detail(pager).findViewById(R.id.replyEditText);
        type(edit, "@ur");
        chooseSuggestion("Ursa Tag");
        type(edit, "@vi");
        chooseSuggestion("Vic Tag");
        assertEquals("@Ursa Tag @Vic Tag ", edit.getText().toString());
        replaceAll(edit, "never mind");
        App.run(Duration.ofSeconds(2));
        detail(pager).findViewById(R.id.fab).performClick();
        App.waitFor(() -> replies(pager).contains("never mind"));

        App.waitFor(() -> !api().getReplies(ann[0], post, null).toBlocking().first().getResults().isEmpty());
        assertFalse(titles(ursa).contains("Wes tagged you in a comment"));
        assertFalse(titles(vic).contains("Wes tagged you in a comment"));
    }

    @Test
    public void friendsFetchedAfterTheTagListsFacebookLoginRefreshItOnTheMainThread() {
        String[] ann = account("ann.login");
        String[] xia = account("xia.login");
        String post = post(xia, "tag someone who owes you lunch");
        api().createReplyWithImage(ann[0], post, null, "you owe me", null).toBlocking().first();
        MainActivity main = (MainActivity) App.signInToMain("xia.login");
        ProfileHandler.getInstance(main).setFriends(null);
        account("yara.late");

        // Opened from its notification, the post is the pager's only page (in a list, the pages
        // beside it would register the sign-in callback after it).
        main.setTab(MainActivity.NOTIFICATIONS);
        ListView notifications = (ListView) main.findViewById(R.id.notificationList);
        App.waitFor(() -> notifications.getChildCount() > 0);
        View card = null;
        for (int i = 0; i < notifications.getChildCount(); i++) {
            View row = notifications.getChildAt(i);
            if (row.findViewById(R.id.notificationTitleText) != null
                    && text(row, R.id.notificationTitleText).equals("New comment on your post")) {
                card = row.findViewById(R.id.notification_card);
            }
        }
        card.performClick();
        Activity pager = App.follow(main);
        App.waitFor(() -> detail(pager).findViewById(R.id.header_loading_image).getVisibility() == View.GONE);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.activity_post_pager_view_pager)).getAdapter().getCount());
        MultiAutoCompleteTextView edit = (MultiAutoCompleteTextView) detail(pager).findViewById(R.id.replyEditText);
        List<Boolean> onMainThread = new ArrayList<>();
        edit.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        type(edit, "@ya");
        assertTrue(suggestions().isEmpty());
        View button = suggestionRow("Can't tag your friend? Enable Facebook permissions.");
        onMainThread.clear();
        button.performClick();
        App.waitFor(() -> ProfileHandler.getInstance(main).getFriendCount() > 0);
        App.run(Duration.ofSeconds(1));
        assertFalse(onMainThread.isEmpty());
        assertFalse(onMainThread.toString(), onMainThread.contains(false));

        replaceAll(edit, "");
        type(edit, "@ya");
        assertEquals(list("Yara Late"), suggestions());
    }

    @Test
    public void tagChipFullImageAndShareAsImageFromTheDetail() throws Exception {
        String[] ann = account("ann.share");
        api().createDomainPostWithImage(ann[0], 1, new TypedFile("image/jpeg", jpeg("sunset.jpg")), "look at this sunset", true)
                .toBlocking().first();
        Activity main = App.signInToMain("zed.share");
        Activity pager = open(main, "look at this sunset");

        detail(pager).findViewById(R.id.post_tag).performClick();
        Dialog tag = dialog();
        assertTrue(tag instanceof TagDialog);
        assertEquals("Posted by a friend", text(tag.getWindow().getDecorView(), R.id.dialog_title));
        assertEquals("Nice", text(tag.getWindow().getDecorView(), R.id.okButton));
        tag.findViewById(R.id.noButton).performClick();

        detail(pager).findViewById(R.id.postPicture).performClick();
        Dialog image = dialog();
        assertTrue(image instanceof OpenImageDialog);
        App.waitFor(() -> image.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertNotNull(((android.widget.ImageView) image.findViewById(R.id.largeBitmap)).getDrawable());
        image.findViewById(R.id.imageLayout).performClick();

        shadowOf(pager).clickMenuItem(R.id.shareToolbar);
        Dialog share = dialog();
        assertTrue(share instanceof ShareScreenShotDialog);
        share.findViewById(R.id.okButton).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/jpeg", sent.getType());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void snapchatShareFromTheCardNeedsSnapchat() {
        String[] ann = account("ann.snap");
        post(ann, "share me on snap");
        installShareTarget("com.example.mail", "com.example.mail.Compose");
        installShareTarget("com.snapchat.android", "com.snapchat.android.Share");
        Activity main = App.signInToMain("abe.snap");

        feedRow(main, "share me on snap").findViewById(R.id.postcard_overflow).performClick();
        dialog().findViewById(R.id.snapChatButton).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.snapchat.android", sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeActivity(new ComponentName("com.snapchat.android", "com.snapchat.android.Share"));
        feedRow(main, "share me on snap").findViewById(R.id.postcard_overflow).performClick();
        dialog().findViewById(R.id.snapChatButton).performClick();
        assertEquals("Requires SnapChat :(", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Creates an account at the backend as its own phone would; answers {token, facebook id}. */
    private static String[] account(String name) {
        App.backend();
        UserProfile profile = api().authenticate(new UserLogin("fb:" + name, null, null, null)).toBlocking().first();
        api().setUserEmail(profile.getToken(), new EmailGson(name + "@stateview.edu")).toBlocking().first();
        return new String[] {profile.getToken(), profile.getFacebookID()};
    }

    private static Endpoints api() {
        return RestClient.getEndpoints();
    }

    private static String post(String[] who, String text) {
        return api().createDomainPostWithImage(who[0], 1, null, text, false).toBlocking().first().getID();
    }

    private static void submit(String[] who, String text) throws Exception {
        String challenge = api().getAuthorProfile(who[0]).toBlocking().first().getDailyChallenge().getID();
        api().submitSubmission(who[0], challenge, new TypedFile("image/jpeg", jpeg("snap.jpg")), text).toBlocking().first();
    }

    private static File jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC8822);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static List<String> titles(String[] who) {
        List<String> out = new ArrayList<>();
        for (Notification n : api().getNotifications(who[0]).toBlocking().first()) {
            out.add(n.getTitle());
        }
        return out;
    }

    /** Another app on the device that takes shared pictures. */
    private static void installShareTarget(String packageName, String activity) {
        ComponentName component = new ComponentName(packageName, activity);
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        try {
            filter.addDataType("image/jpeg");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog in front, once it is on screen. */
    private static Dialog dialog() {
        App.run(Duration.ofMillis(300));
        return ShadowDialog.getLatestDialog();
    }

    /** Types the text at the end of the field. */
    private static void type(MultiAutoCompleteTextView edit, String text) {
        edit.requestFocus();
        edit.setSelection(edit.length());
        edit.getText().insert(edit.length(), text);
        settle(edit);
    }

    /** Selects the whole text and types the new text over it, in one edit. */
    private static void replaceAll(MultiAutoCompleteTextView edit, String text) {
        edit.selectAll();
        edit.getText().replace(0, edit.length(), text);
        settle(edit);
    }

    /**
     * Lets the suggestions, which are filtered on a worker thread of their own, arrive. The field
     * shows them only in a window that is visible and has the input focus; Robolectric gives
     * neither to the screen in front, so the helper opens them as the field then would.
     */
    private static void settle(MultiAutoCompleteTextView edit) {
        for (int i = 0; i < 10; i++) {
            App.run(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (edit.enoughToFilter() && edit.getAdapter().getCount() > 0 && !edit.isPopupShowing()) {
            edit.showDropDown();
            App.run(Duration.ofMillis(100));
        }
    }

    private static ListView suggestionList() {
        App.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return findList(popup.getContentView());
    }

    /** The texts of the rows the tag suggestions show. */
    private static List<String> suggestions() {
        List<String> out = new ArrayList<>();
        ListView list = suggestionList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.dropDownText);
            if (name != null) {
                out.add(((TextView) name).getText().toString());
            }
        }
        return out;
    }

    private static View suggestionRow(String text) {
        ListView list = suggestionList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.invite_friends_button);
            if (button != null && ((TextView) button).getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no suggestion row " + text);
    }

    /** Taps the tag suggestion with that name. */
    private static void chooseSuggestion(String name) {
        ListView list = suggestionList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(R.id.dropDownText);
            if (label != null && ((TextView) label).getText().toString().equals(name)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
                App.run(Duration.ofMillis(300));
                return;
            }
        }
        throw new AssertionError("no suggestion " + name + " in " + suggestions());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * After a tap that asks for a picture: plays the gallery app answering with the given file.
     */
    private static void pickFromGallery(Activity from, File picture) {
        App.run(Duration.ofMillis(300));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShadowActivity.IntentForResult toCamera = shadowOf(from).getNextStartedActivityForResult();
        Activity camera = App.start(toCamera.intent);
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(from).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        App.run(Duration.ofSeconds(1));
    }

    /**
     * Drags the pager one page to the left, as a finger does, and lets it settle. Robolectric does
     * not draw, so the helper runs the pager's per-frame scroll step as each drawn frame would.
     */
    private static void swipe(ViewPager viewPager) {
        int before = viewPager.getCurrentItem();
        viewPager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            App.run(Duration.ofMillis(16));
            viewPager.fakeDragBy(-viewPager.getWidth() / 15f);
        }
        viewPager.endFakeDrag();
        for (int frame = 0; frame < 60; frame++) {
            App.run(Duration.ofMillis(16));
            viewPager.computeScroll();
        }
        App.run(Duration.ofMillis(300));
        assertEquals(before + 1, viewPager.getCurrentItem());
    }

    /** The texts of the posts the feed holds, top first. */
    private static List<String> posts(Activity main) {
        List<String> out = new ArrayList<>();
        ListView list = (ListView) main.findViewById(R.id.popularList);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), R.id.postText));
        }
        return out;
    }

    /**
     * Scrolls the feed, loading further pages as a finger would, until the row of the post with
     * that text is on screen; answers that row.
     */
    private static View feedRow(Activity main, String postText) {
        ListView list = (ListView) main.findViewById(R.id.popularList);
        App.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        for (int attempt = 0; attempt < 20; attempt++) {
            int index = posts(main).indexOf(postText);
            list.setSelection(index < 0 ? list.getAdapter().getCount() - 1 : index + list.getHeaderViewsCount());
            App.run(Duration.ofMillis(500));
            for (int i = 0; i < list.getChildCount(); i++) {
                View text = list.getChildAt(i).findViewById(R.id.postText);
                if (text != null && ((TextView) text).getText().toString().equals(postText)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no post " + postText);
    }

    /** Taps the feed card of that post; answers the detail screen it opens. */
    private static Activity open(Activity main, String postText) {
        feedRow(main, postText).findViewById(R.id.clickable_post).performClick();
        Activity pager = App.follow(main);
        App.waitFor(() -> detail(pager).findViewById(R.id.header_loading_image).getVisibility() == View.GONE);
        return pager;
    }

    /** The page the post pager shows. */
    private static View detail(Activity pager) {
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.activity_post_pager_view_pager);
        return ((Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).getView();
    }

    /** The texts of the replies (or snapshots) the detail lists, top first. */
    private static List<String> replies(Activity pager) {
        List<String> out = new ArrayList<>();
        ListView list = (ListView) detail(pager).findViewById(R.id.replyList);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), R.id.replyText));
        }
        return out;
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        List<T> out = new ArrayList<>();
        java.util.Collections.addAll(out, items);
        return out;
    }
}
