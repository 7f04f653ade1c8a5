package com.torletor.chitter.chitter;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.chitter.chitter.models.UserProfile;
import com.torletor.chitter.chitter.models.gson.EmailGson;
import com.torletor.chitter.chitter.models.gson.UserLogin;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.EmailEnterActivity;
import com.torletor.chitter.chitter.views.FriendsActivity;
import com.torletor.chitter.chitter.views.MainActivity;

import localbackend.LocalBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import rx.Observable;
import rx.Subscriber;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.Subscriptions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android does under Robolectric, against a fresh local backend for each test:
 * launches the manifest's launcher intent, lets the main thread and the backend calls run, and
 * follows each Activity that the running one starts.
 */
public final class App {
    private static LocalBackend sBackend;
    /** The test's application (Robolectric makes one for each test) that sBackend was started for. */
    private static Application sBackendOwner;
    /** Retrofit requests under way, from their start until they are answered or given up. */
    private static final AtomicInteger sCalls = new AtomicInteger();
    /** An exception that escaped one of the app's background threads: on a phone it ends the app. */
    private static volatile Throwable sCrash;

    static {
        RxJavaHooks.setOnObservableStart(App::counted);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> sCrash = e);
    }

    private App() {
    }

    /**
     * Forgets the singletons that an earlier test left in this class loader, as a new process
     * would start without them.
     */
    public static void reset() {
        sCrash = null;
        String[][] singletons = {
                {"com.torletor.chitter.chitter.handlers.PostListHandler", "sHandler", "sAltHandler"},
                {"com.torletor.chitter.chitter.handlers.FriendListHandler", "sFriendListHandler"},
                {"com.torletor.chitter.chitter.handlers.ProfileHandler", "sProfileHandler"},
                {"com.torletor.chitter.chitter.handlers.ReplyListHandler", "sReplyHandler"},
                {"com.torletor.chitter.chitter.handlers.WallHandler", "sWallHandler"},
                {"com.torletor.chitter.chitter.handlers.MatchListHandler", "sHandler"},
                {"com.torletor.chitter.chitter.handlers.AuthorTabHandler", "sAuthorTabHandler", "sAltAuthorTabHandlers"},
                {"com.torletor.chitter.chitter.handlers.NotificationListHandler", "sHandler"},
                {"com.torletor.chitter.chitter.handlers.UnseenChatHandler", "sHandler"},
                {"com.torletor.chitter.chitter.services.BusProvider", "sInstance"},
                {"com.facebook.FacebookSdk", "sContext"},
                {"com.facebook.AccessToken", "sCurrent"},
                {"com.google.android.gms.iid.InstanceID", "sInstance"},
                {"io.branch.referral.Branch", "sInstance"},
        };
        try {
            for (String[] singleton : singletons) {
                for (int i = 1; i < singleton.length; i++) {
                    java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[i]);
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            // ButterKnife's click debounce is one flag for the process, switched back on by a
            // main-thread post that an earlier test may have left unrun.
            java.lang.reflect.Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts a local backend with fresh state for the running test (stopping the one an earlier
     * test used) and points the app at it; answers it.
     */
    public static synchronized LocalBackend backend() {
        if (sBackendOwner != RuntimeEnvironment.getApplication()) {
            if (sBackend != null) {
                sBackend.stop();
            }
            try {
                sBackend = LocalBackend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sBackendOwner = RuntimeEnvironment.getApplication();
            pointAt(sBackend.getBaseUrl());
        }
        return sBackend;
    }

    /**
     * Plays the network: the app's backend calls go to the given address from now on. The app
     * reads that setting when its REST client is first built, so the built one is dropped.
     */
    public static void pointAt(String url) {
        System.setProperty("chitter.backend.url", url);
        try {
            for (String[] field : new String[][] {{"BASE_URL", url}, {"sEndpoints", null}}) {
                java.lang.reflect.Field f = RestClient.class.getDeclaredField(field[0]);
                f.setAccessible(true);
                f.set(null, field[1]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An address on this machine where nothing answers: the app's calls to it fail as with no network. */
    public static String deadUrl() throws IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/v11/";
        }
    }

    /** Counts each Retrofit request from its subscription until it is answered or unsubscribed. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Observable.OnSubscribe counted(Observable observable, Observable.OnSubscribe request) {
        if (!request.getClass().getName().startsWith("retrofit.")) {
            return request;
        }
        return s -> {
            Subscriber subscriber = (Subscriber) s;
            AtomicBoolean open = new AtomicBoolean(true);
            Runnable done = () -> {
                if (open.getAndSet(false)) {
                    sCalls.decrementAndGet();
                }
            };
            sCalls.incrementAndGet();
            subscriber.add(Subscriptions.create(done::run));
            request.call(new Subscriber(subscriber) {
                @Override
                public void onNext(Object item) {
                    subscriber.onNext(item);
                }

                @Override
                public void onError(Throwable e) {
                    subscriber.onError(e);
                    done.run();
                }

                @Override
                public void onCompleted() {
                    subscriber.onCompleted();
                    done.run();
                }
            });
        };
    }

    /** Launches the launcher intent and follows the screens it opens; answers the last one. */
    public static Activity launch() {
        reset();
        backend();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(start(launcher));
    }

    /**
     * Launches the app and signs in with the Facebook stand-in as the given account; answers the
     * screen that the backend's profile routes to.
     */
    public static Activity signIn(String account) {
        System.setProperty("chitter.facebook.account", account);
        Activity login = launch();
        run(Duration.ofSeconds(2));
        login.findViewById(R.id.facebook_button).performClick();
        return follow(login);
    }

    /**
     * Signs in as the given account and, for a new one, enters the school email
     * account@stateview.edu (the backend's open university); answers MainActivity.
     */
    public static Activity signInToMain(String account) {
        Activity screen = signIn(account);
        if (screen instanceof EmailEnterActivity) {
            ((TextView) screen.findViewById(R.id.email_edit_text)).setText(account + "@stateview.edu");
            run(Duration.ofSeconds(1));
            screen.findViewById(R.id.submit_email).performClick();
            screen = follow(screen);
        }
        if (screen instanceof FriendsActivity) {
            screen.findViewById(R.id.fab).performClick();
            screen = follow(screen);
        }
        return screen;
    }

    /** Creates, starts and resumes the Activity that the intent names. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run until it is quiet (no backend call under way and no new screen for a
     * while), starting each Activity that the current one starts, and answers the Activity in front.
     */
    public static Activity follow(Activity current) {
        for (int quiet = 0; quiet < 15; ) {
            run(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && isActivity(next)) {
                current = start(next);
                quiet = 0;
            } else {
                quiet = sCalls.get() == 0 ? quiet + 1 : 0;
            }
        }
        return current;
    }

    /** Runs the main thread until the condition holds (or fails after ten seconds). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            run(Duration.ofMillis(50));
        }
    }

    /** Runs the main thread until the latest toast shows the text (or fails after ten seconds). */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main thread for a while of its own clock and gives background calls time to answer. */
    public static void run(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Throwable crash = sCrash;
        sCrash = null;
        if (crash != null) {
            throw new AssertionError("the app crashed", crash);
        }
    }

    private static boolean isActivity(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** The Activity's name and the texts it shows. */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the view; the next tap comes later, after the click's own follow-up has run (100 ms). */
    public static void click(View view) {
        click(view, Duration.ofMillis(100));
    }

    /** Taps the view and lets the main thread run for the given while before the next step. */
    public static void click(View view, Duration settle) {
        view.performClick();
        run(settle);
    }

    /** The views under root (root included) that pass the test, in layout order. */
    public static List<View> views(View root, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        if (test.test(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return out;
    }

    /** The text of the TextView with that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A modifiable list of the items. */
    @SafeVarargs
    public static <T> List<T> list(T... items) {
        List<T> out = new ArrayList<>();
        Collections.addAll(out, items);
        return out;
    }

    /** Signs the account up on the backend as its own phone would, with a school email. */
    public static UserProfile signUp(String name) {
        return signUp(name, null, "stateview.edu");
    }

    /**
     * Creates (or signs in) the account at the backend, with the given referrer (or null) and,
     * if a school domain is given (stateview.edu is the backend's open university), the school
     * email name@domain; answers its profile.
     */
    public static UserProfile signUp(String name, String referrer, String school) {
        backend();
        UserProfile profile = RestClient.getEndpoints().authenticate(new UserLogin("fb:" + name, null, referrer, null))
                .toBlocking().first();
        if (school != null) {
            RestClient.getEndpoints().setUserEmail(profile.getToken(), new EmailGson(name + "@" + school))
                    .toBlocking().first();
        }
        return profile;
    }

    /** Creates (or signs in) a school account at the backend; answers {token, facebook id}. */
    public static String[] account(String name) {
        return account(name, null);
    }

    /** Creates (or signs in) a school account with that referrer (or null); answers {token, facebook id}. */
    public static String[] account(String name, String referrer) {
        UserProfile profile = signUp(name, referrer, "stateview.edu");
        return new String[] {profile.getToken(), profile.getFacebookID()};
    }

    /** Writes a small one-colour JPEG with that name to the app's cache directory; answers the file. */
    public static File jpeg(String name) throws IOException {
        return jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
    }

    /** Writes a small one-colour JPEG to the file, as a camera or gallery app would; answers the file. */
    public static File jpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2288CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * After a tap that asks for a picture: plays the gallery app answering with the given file.
     * With chooser set, first picks the gallery in the picture chooser dialog.
     */
    public static void pickFromGallery(Activity from, File picture, boolean chooser) {
        run(Duration.ofMillis(300));
        if (chooser) {
            ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
        }
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShadowActivity.IntentForResult toCamera = shadowOf(from).getNextStartedActivityForResult();
        Activity camera = start(toCamera.intent);
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(from).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        run(Duration.ofSeconds(1));
    }

    /** The texts of the posts the feed holds (its headers and footers left out), top first. */
    public static List<String> feedPosts(Activity main) {
        List<String> out = new ArrayList<>();
        ListView list = (ListView) main.findViewById(R.id.popularList);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                out.add(text(adapter.getView(i, null, list), R.id.postText));
            }
        }
        return out;
    }

    /**
     * Scrolls the feed, loading further pages as a finger would, until the row of the post with
     * that text is on screen; answers that row.
     */
    public static View feedRow(Activity main, String postText) {
        ListView list = (ListView) main.findViewById(R.id.popularList);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        for (int attempt = 0; attempt < 20; attempt++) {
            int index = feedPosts(main).indexOf(postText);
            list.setSelection(index < 0 ? list.getAdapter().getCount() - 1 : index + list.getHeaderViewsCount());
            run(Duration.ofMillis(500));
            for (int i = 0; i < list.getChildCount(); i++) {
                View text = list.getChildAt(i).findViewById(R.id.postText);
                if (text != null && ((TextView) text).getText().toString().equals(postText)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no post " + postText);
    }

    /** Taps the feed card of that post; answers the detail screen (post pager) it opens. */
    public static Activity openPost(Activity main, String postText) {
        feedRow(main, postText).findViewById(R.id.clickable_post).performClick();
        Activity pager = follow(main);
        waitFor(() -> postPage(pager).findViewById(R.id.header_loading_image).getVisibility() == View.GONE);
        return pager;
    }

    /** The page the post pager shows. */
    public static View postPage(Activity pager) {
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.activity_post_pager_view_pager);
        return ((Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).getView();
    }

    /** The texts of the replies (or snapshots) the post page lists, top first. */
    public static List<String> replies(Activity pager) {
        List<String> out = new ArrayList<>();
        ListView list = (ListView) postPage(pager).findViewById(R.id.replyList);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), R.id.replyText));
        }
        return out;
    }

    /** The clickable part of the leaderboard row with that name, scrolling the list to it. */
    public static View leaderboardRow(RecyclerView list, String name) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            run(Duration.ofMillis(100));
            for (View text : views(list, v -> v instanceof TextView && v.isShown()
                    && (v.getId() == R.id.leaderboard_item_name || v.getId() == R.id.leaderboard_upper_item_name))) {
                if (name.equals(((TextView) text).getText().toString())) {
                    View clickable = text;
                    while (!clickable.isClickable()) {
                        clickable = (View) clickable.getParent();
                    }
                    return clickable;
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** One account hearts the other at the backend, as from its own phone. */
    public static void heart(String[] from, String[] to) {
        RestClient.getEndpoints().heartUser(from[0], to[1]).toBlocking().first();
    }

    /** The two accounts heart each other at the backend, which makes them a match. */
    public static void heartEachOther(String[] one, String[] other) {
        heart(one, other);
        heart(other, one);
    }

    /** The texts of the views with textId in the rows the list builds, top to bottom; rows without one are skipped. */
    public static List<String> listTexts(Activity screen, int listId, int textId) {
        List<String> out = new ArrayList<>();
        ListView list = (ListView) screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View text = list.getAdapter().getView(i, null, list).findViewById(textId);
            if (text != null) {
                out.add(((TextView) text).getText().toString());
            }
        }
        return out;
    }

    /** The row of the list whose view with textId shows the text, as the list builds it. */
    public static View listRow(Activity screen, int listId, int textId, String text) {
        ListView list = (ListView) screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView shown = (TextView) row.findViewById(textId);
            if (shown != null && text.equals(shown.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + screen(screen));
    }

    /** Opens the settings menu of the profile tab and taps the row with the label; answers the screen in front. */
    public static Activity chooseSetting(Activity main, String label) {
        ((MainActivity) main).mTabs.getTabAt(MainActivity.PROFILE).select();
        run(Duration.ofSeconds(1));
        click(main.findViewById(R.id.action_bar_settings), Duration.ofSeconds(1));
        try {
            java.lang.reflect.Field field = MainActivity.class.getDeclaredField("mSettingsPopup");
            field.setAccessible(true);
            ListView menu = ((ListPopupWindow) field.get(main)).getListView();
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                View row = menu.getAdapter().getView(i, null, menu);
                if (label.equals(((TextView) row.findViewById(R.id.text1)).getText().toString())) {
                    click(row.findViewById(R.id.dropdown_row), Duration.ofSeconds(1));
                    Intent next = shadowOf(main).peekNextStartedActivity();
                    return next != null && next.getComponent() != null ? follow(main) : main;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no setting " + label);
    }

    /** Plays Android's media store, which scans the file a camera is asked to write. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
