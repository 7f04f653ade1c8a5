/*
 * Exercises the post pager under Robolectric: reading and paging replies, swiping between posts,
 * writing a reply with a picture and tagged friends, and the tag, image and share dialogs,
 * including sharing to another app. Tests seed data through the same endpoints as PostActionsTest,
 * drive views directly, and read back server state and notifications, reusing its rearmClickGuard
 * after each test. Robolectric neither draws nor focuses windows, so type, replaceAll and settle
 * run the scheduler and open the suggestion popup by hand, and swipe steps the pager's scroll
 * frame by frame. The suggestion helpers then locate the popup's ListView and read or click its
 * rows.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.database.DataSetObserver;
import android.os.Looper;
import android.provider.MediaStore;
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
import com.torletor.chitter.chitter.services.Endpoints;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.OpenImageDialog;
import com.torletor.chitter.chitter.views.dialogs.ShareScreenShotDialog;
import com.torletor.chitter.chitter.views.dialogs.TagDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.mime.TypedFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        // The 24 extra posts give the pager enough later pages for the load-more check at the end.
        String[] ann = App.account("read.ann");
        String[] bob = App.account("read.bob");
        for (int i = 0; i < 24; i++) {
            post(ann, "ann's note " + i);
        }
        String question = post(ann, "ann asks a question");
        // With 23 replies, the first page shows the newest 20, answers 3 to 22, oldest first. The
        // header offers the remaining 23 - 20 = 3, and loading them brings the list to 23,
        // starting at answer 0, and hides the prompt.
        for (int i = 0; i < 23; i++) {
            api().createReplyWithImage(bob[0], question, null, "bob answer " + i, null).toBlocking().first();
        }
        Activity main = App.signInToMain("read.cal");

        Activity pager = App.openPost(main, "ann asks a question");
        assertEquals("ann asks a question", App.text(App.postPage(pager), R.id.postText));
        List<String> replies = App.replies(pager);
        assertEquals(20, replies.size());
        assertEquals("bob answer 3", replies.get(0));
        assertEquals("bob answer 22", replies.get(19));
        View loadMore = App.postPage(pager).findViewById(R.id.load_more_text);
        assertEquals("Load previous replies (3 more)", ((TextView) loadMore).getText().toString());
        ((View) App.postPage(pager).findViewById(R.id.load_more_content).getParent()).performClick();
        App.waitFor(() -> App.replies(pager).size() == 23);
        assertEquals("bob answer 0", App.replies(pager).get(0));
        assertFalse(loadMore.isShown());

        // One swipe moves to the next feed post, whose text the page must then show. Swiping on
        // until the current page is within 10 of the adapter's count must make the count grow.
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.activity_post_pager_view_pager);
        int first = viewPager.getCurrentItem();
        List<String> feed = App.feedPosts(main);
        swipe(viewPager);
        assertEquals(first + 1, viewPager.getCurrentItem());
        App.waitFor(() -> App.text(App.postPage(pager), R.id.postText).equals(feed.get(first + 1)));
        int count = viewPager.getAdapter().getCount();
        while (viewPager.getCurrentItem() < count - 10) {
            swipe(viewPager);
        }
        App.waitFor(() -> viewPager.getAdapter().getCount() > count);
    }

    @Test
    public void replyWithPictureAndTaggedFriendShowsAtOnceAndNotifiesThem() throws Exception {
        String[] ann = App.account("ann.reply");
        String[] quinn = App.account("quinn.tag");
        String post = post(ann, "who wants to study tonight");
        Activity main = App.signInToMain("sol.reply");

        // Typing "@qu" narrows the suggestions to Quinn. Choosing one writes the display name
        // after @ followed by a space, so typing continues as a new word.
        Activity pager = App.openPost(main, "who wants to study tonight");
        MultiAutoCompleteTextView edit = (MultiAutoCompleteTextView) App.postPage(pager).findViewById(R.id.replyEditText);
        type(edit, "count me in @qu");
        assertEquals(App.list("Quinn Tag"), suggestions());
        chooseSuggestion("Quinn Tag");
        assertEquals("count me in @Quinn Tag ", edit.getText().toString());
        type(edit, "see you");
        // The photo icon opens the picker, which App.pickFromGallery answers. The 2 s run lets the
        // preview settle before the send button is tapped.
        App.postPage(pager).findViewById(R.id.photo_icon).performClick();
        App.pickFromGallery(pager, App.jpeg("library.jpg"), false);
        assertEquals(View.VISIBLE, App.postPage(pager).findViewById(R.id.imageLayout).getVisibility());
        App.run(Duration.ofSeconds(2));
        App.postPage(pager).findViewById(R.id.fab).performClick();
        // After sending, the reply shows at once, the field is emptied and the preview hidden. The
        // stored reply keeps the text and an image, and Quinn gets the tag notification.
        App.waitFor(() -> App.replies(pager).contains("count me in @Quinn Tag see you"));
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, App.postPage(pager).findViewById(R.id.imageLayout).getVisibility());

        Reply stored = api().getReplies(ann[0], post, null).toBlocking().first().getResults().get(0);
        assertEquals("count me in @Quinn Tag see you", stored.getText());
        assertNotNull(stored.mImage);
        assertTrue(titles(quinn).contains("Sol tagged you in a comment"));
    }

    @Test
    public void erasingTwoTagsAtOnceUntagsBoth() {
        String[] ann = App.account("ann.erase");
        String[] ursa = App.account("ursa.tag");
        String[] vic = App.account("vic.tag");
        String post = post(ann, "anyone seen my keys");
        Activity main = App.signInToMain("wes.erase");

        Activity pager = App.openPost(main, "anyone seen my keys");
        MultiAutoCompleteTextView edit = (MultiAutoCompleteTextView) App.postPage(pager).findViewById(R.id.replyEditText);
        // Two tags are added one at a time, then replaceAll swaps the whole text in a single edit
        // so both tags go at once. Neither tagged account may be notified of the reply.
        type(edit, "@ur");
        chooseSuggestion("Ursa Tag");
        type(edit, "@vi");
        chooseSuggestion("Vic Tag");
        assertEquals("@Ursa Tag @Vic Tag ", edit.getText().toString());
        replaceAll(edit, "never mind");
        App.run(Duration.ofSeconds(2));
        App.postPage(pager).findViewById(R.id.fab).performClick();
        App.waitFor(() -> App.replies(pager).contains("never mind"));

        // Waiting for the reply to exist on the server first means the missing titles are not just
        // a reply still in flight.
        App.waitFor(() -> !api().getReplies(ann[0], post, null).toBlocking().first().getResults().isEmpty());
        assertFalse(titles(ursa).contains("Wes tagged you in a comment"));
        assertFalse(titles(vic).contains("Wes tagged you in a comment"));
    }

    @Test
    public void friendsFetchedAfterTheTagListsFacebookLoginRefreshItOnTheMainThread() {
        // Yara's account is made after Xia signs in and her friend list is cleared. At first,
        // then, "@ya" finds no one and only the permission row is offered.
        String[] ann = App.account("ann.login");
        String[] xia = App.account("xia.login");
        String post = post(xia, "tag someone who owes you lunch");
        api().createReplyWithImage(ann[0], post, null, "you owe me", null).toBlocking().first();
        MainActivity main = (MainActivity) App.signInToMain("xia.login");
        ProfileHandler.getInstance(main).setFriends(null);
        App.account("yara.late");

        // Opened from its notification, the post is the pager's only page (in a list, the pages
        // beside it would register the sign-in callback after it).
        main.setTab(MainActivity.NOTIFICATIONS);
        // The loop keeps the last row titled "New comment on your post" and clicks its card. The
        // pager it opens must hold a single page.
        ListView notifications = (ListView) main.findViewById(R.id.notificationList);
        App.waitFor(() -> notifications.getChildCount() > 0);
        View card = null;
        for (int i = 0; i < notifications.getChildCount(); i++) {
            View row = notifications.getChildAt(i);
            if (row.findViewById(R.id.notificationTitleText) != null
                    && App.text(row, R.id.notificationTitleText).equals("New comment on your post")) {
                card = row.findViewById(R.id.notification_card);
            }
        }
        card.performClick();
        Activity pager = App.follow(main);
        // Waits for the header's loading image to go before using the reply field.
        App.waitFor(() -> App.postPage(pager).findViewById(R.id.header_loading_image).getVisibility() == View.GONE);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.activity_post_pager_view_pager)).getAdapter().getCount());
        MultiAutoCompleteTextView edit = (MultiAutoCompleteTextView) App.postPage(pager).findViewById(R.id.replyEditText);
        // For each change of the suggestion adapter, the observer records whether it ran on the
        // main looper. The list is cleared just before the click, so only changes after the
        // permission step count.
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
        // Once friends arrive, at least one change must have come and none off the main thread.
        // Retyping "@ya" then suggests Yara.
        App.waitFor(() -> ProfileHandler.getInstance(main).getFriendCount() > 0);
        App.run(Duration.ofSeconds(1));
        assertFalse(onMainThread.isEmpty());
        assertFalse(onMainThread.toString(), onMainThread.contains(false));

        replaceAll(edit, "");
        type(edit, "@ya");
        assertEquals(App.list("Yara Late"), suggestions());
    }

    @Test
    public void tagChipFullImageAndShareAsImageFromTheDetail() throws Exception {
        String[] ann = App.account("ann.share");
        api().createDomainPostWithImage(ann[0], 1, new TypedFile("image/jpeg", App.jpeg("sunset.jpg")), "look at this sunset", true)
                .toBlocking().first();
        Activity main = App.signInToMain("zed.share");
        Activity pager = App.openPost(main, "look at this sunset");

        // The tag chip opens a TagDialog titled "Posted by a friend" with a "Nice" button. Its no
        // button is pressed before moving on.
        App.postPage(pager).findViewById(R.id.post_tag).performClick();
        Dialog tag = dialog();
        assertTrue(tag instanceof TagDialog);
        assertEquals("Posted by a friend", App.text(tag.getWindow().getDecorView(), R.id.dialog_title));
        assertEquals("Nice", App.text(tag.getWindow().getDecorView(), R.id.okButton));
        tag.findViewById(R.id.noButton).performClick();

        // Tapping the picture opens an OpenImageDialog, which must finish loading a drawable
        // before its layout is tapped.
        App.postPage(pager).findViewById(R.id.postPicture).performClick();
        Dialog image = dialog();
        assertTrue(image instanceof OpenImageDialog);
        App.waitFor(() -> image.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertNotNull(((android.widget.ImageView) image.findViewById(R.id.largeBitmap)).getDrawable());
        image.findViewById(R.id.imageLayout).performClick();

        // Confirming the share dialog starts an ACTION_SEND intent of type image/jpeg that carries
        // a stream extra.
        shadowOf(pager).clickMenuItem(R.id.shareToolbar);
        Dialog share = dialog();
        assertTrue(share instanceof ShareScreenShotDialog);
        share.findViewById(R.id.okButton).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/jpeg", sent.getType());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // A media store that refuses the image: nothing is shared and the user is told.
        Robolectric.setupContentProvider(App.MediaScanner.class, MediaStore.AUTHORITY);
        // With App.MediaScanner registered for the media store authority, sharing ends in a toast
        // and starts no activity.
        shadowOf(pager).clickMenuItem(R.id.shareToolbar);
        dialog().findViewById(R.id.okButton).performClick();
        assertEquals("Unable to save the image.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void snapchatShareFromTheCardNeedsSnapchat() {
        String[] ann = App.account("ann.snap");
        post(ann, "share me on snap");
        // Two apps accept shared JPEGs, and the snap button must target the second package
        // specifically.
        installShareTarget("com.example.mail", "com.example.mail.Compose");
        installShareTarget("com.snapchat.android", "com.snapchat.android.Share");
        Activity main = App.signInToMain("abe.snap");

        App.feedRow(main, "share me on snap").findViewById(R.id.postcard_overflow).performClick();
        dialog().findViewById(R.id.snapChatButton).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.snapchat.android", sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Once that activity is removed, the same button only shows a toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeActivity(new ComponentName("com.snapchat.android", "com.snapchat.android.Share"));
        App.feedRow(main, "share me on snap").findViewById(R.id.postcard_overflow).performClick();
        dialog().findViewById(R.id.snapChatButton).performClick();
        assertEquals("Requires SnapChat :(", ShadowToast.getTextOfLatestToast());

        // A media store that takes no picture (its insert answers null).
        Robolectric.setupContentProvider(App.MediaScanner.class, MediaStore.AUTHORITY);
        // With the media store's insert answering null, the card's share reports "picture" where
        // the detail's toolbar share said "image".
        App.feedRow(main, "share me on snap").findViewById(R.id.postcard_overflow).performClick();
        dialog().findViewById(R.id.snapChatButton).performClick();
        assertEquals("Unable to save the picture.", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private static Endpoints api() {
        return RestClient.getEndpoints();
    }

    private static String post(String[] who, String text) {
        // Same as PostActionsTest's post helper: domain 1, no image, and the new post's id is
        // returned.
        return api().createDomainPostWithImage(who[0], 1, null, text, false).toBlocking().first().getID();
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
        // Intent resolution finds this component only through a matching filter. CATEGORY_DEFAULT
        // is required because startActivity adds that category to implicit intents.
        ComponentName component = new ComponentName(packageName, activity);
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        try {
            // addDataType declares a checked exception, which a fixed valid type cannot raise, so
            // it is rethrown unchecked.
            filter.addDataType("image/jpeg");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** The dialog in front, once it is on screen. */
    private static Dialog dialog() {
        // Unlike the PostActionsTest helper, this returns the Dialog itself so callers can check
        // its class.
        App.run(Duration.ofMillis(300));
        return ShadowDialog.getLatestDialog();
    }

    /** Types the text at the end of the field. */
    private static void type(MultiAutoCompleteTextView edit, String text) {
        // Focus and a cursor at the end come first, so the insert lands after the existing text as
        // typed input would. Going through the Editable lets text watchers and the tokenizer see
        // it.
        edit.requestFocus();
        edit.setSelection(edit.length());
        edit.getText().insert(edit.length(), text);
        settle(edit);
    }

    /** Selects the whole text and types the new text over it, in one edit. */
    private static void replaceAll(MultiAutoCompleteTextView edit, String text) {
        edit.selectAll();
        // One replace over the whole range, such as "@Ursa Tag @Vic Tag " becoming "never mind",
        // is a single change rather than several deletions.
        edit.getText().replace(0, edit.length(), text);
        settle(edit);
    }

    /**
     * Lets the suggestions, which are filtered on a worker thread of their own, arrive. The field
     * shows them only in a window that is visible and has the input focus; Robolectric gives
     * neither to the screen in front, so the helper opens them as the field then would.
     */
    private static void settle(MultiAutoCompleteTextView edit) {
        // Ten rounds of 100 ms scheduler time plus 50 ms real sleep give about 1 s of scheduled
        // time and 0.5 s of wall time for the filter thread to post results.
        for (int i = 0; i < 10; i++) {
            App.run(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The dropdown is opened only when the text is long enough to filter and the adapter has
        // rows, so empty results leave it closed.
        if (edit.enoughToFilter() && edit.getAdapter().getCount() > 0 && !edit.isPopupShowing()) {
            edit.showDropDown();
            App.run(Duration.ofMillis(100));
        }
    }

    private static ListView suggestionList() {
        // Waits until the newest popup is showing, then searches its content view for the list.
        App.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return findList(popup.getContentView());
    }

    /** The texts of the rows the tag suggestions show. */
    private static List<String> suggestions() {
        List<String> out = new ArrayList<>();
        ListView list = suggestionList();
        // Only rows with a dropDownText view count, so the permission row is left out. An empty
        // result means no friend matched.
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
            // Matches the action row by its button text and returns the button, so callers can
            // click it.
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
                // Child indexes count from the first visible row, so the adapter position adds
                // getFirstVisiblePosition. For example, child 1 with first visible 2 is position
                // 3.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
                App.run(Duration.ofMillis(300));
                return;
            }
        }
        throw new AssertionError("no suggestion " + name + " in " + suggestions());
    }

    private static ListView findList(View view) {
        // Depth-first, so the first ListView in child order wins. Returns null when the tree holds
        // none.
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
     * Drags the pager one page to the left, as a finger does, and lets it settle. Robolectric does
     * not draw, so the helper runs the pager's per-frame scroll step as each drawn frame would.
     */
    private static void swipe(ViewPager viewPager) {
        int before = viewPager.getCurrentItem();
        viewPager.beginFakeDrag();
        // Ten drags of one fifteenth of the width move the content two thirds of a page to the
        // left before the drag ends.
        for (int i = 0; i < 10; i++) {
            App.run(Duration.ofMillis(16));
            viewPager.fakeDragBy(-viewPager.getWidth() / 15f);
        }
        viewPager.endFakeDrag();
        // Sixty frames of 16 ms, just under a second, each followed by computeScroll, carry the
        // settle to its end. The final assert fails unless the page moved by exactly one.
        for (int frame = 0; frame < 60; frame++) {
            App.run(Duration.ofMillis(16));
            viewPager.computeScroll();
        }
        App.run(Duration.ofMillis(300));
        assertEquals(before + 1, viewPager.getCurrentItem());
    }
}
