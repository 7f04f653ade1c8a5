package com.torletor.chitter.chitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletor.chitter.chitter.views.EmailEnterActivity;
import com.torletor.chitter.chitter.views.FriendsActivity;

import localbackend.LocalBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android does under Robolectric, against one local backend for the whole JVM:
 * launches the manifest's launcher intent, lets the main thread and the backend calls run, and
 * follows each Activity that the running one starts.
 */
public final class App {
    private static LocalBackend sBackend;

    private App() {
    }

    /**
     * Forgets the singletons that an earlier test left in this class loader, as a new process
     * would start without them.
     */
    public static void reset() {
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

    /** Starts the local backend once and points the app at it. */
    public static synchronized LocalBackend backend() {
        if (sBackend == null) {
            try {
                sBackend = LocalBackend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("chitter.backend.url", sBackend.getBaseUrl());
        }
        return sBackend;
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
     * Lets the app run until it is quiet, starting each Activity that the current one starts,
     * and answers the Activity in front.
     */
    public static Activity follow(Activity current) {
        for (int quiet = 0; quiet < 15; ) {
            run(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && isActivity(next)) {
                current = start(next);
                quiet = 0;
            } else {
                quiet++;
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

    /** Runs the main thread for a while of its own clock and gives background calls time to answer. */
    public static void run(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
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
}
