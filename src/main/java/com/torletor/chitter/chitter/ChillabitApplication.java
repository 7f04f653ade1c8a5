/*
 * Sets up crash reporting, image loading and referral tracking when the process starts, and holds
 * process-wide state: whether a chat screen is in front, which chat it last showed, and a profile
 * handler created on first use. sendAnalytics builds event properties from the caller's object, a
 * stored sign-up time and profile counts, then logs them to Amplitude under the action name. The
 * chat flag is only as current as the calls made to chatActivityResumed and chatActivityPaused.
 */
package com.torletor.chitter.chitter;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.torletor.chitter.chitter.handlers.ProfileHandler;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

/**
 * Application class
 */
public class ChillabitApplication extends Application {
    private static boolean mIsChatActivityVisible = false;
    /**
     * chatActivityPaused does not clear this, so currentChatPost still returns the last opened
     * chat while isChatActivityVisible is false.
     */
    private static String mOpenChatID = null;
    private ProfileHandler mProfileHandler;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set up Crashlytics, always enabled
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();
        // Initialize Fabric with the crashlytics kit.
        Fabric.with(this, crashlyticsKit);

        // Fresco must be initialized before any Drawee view, such as the contact thumbnails, is
        // inflated.
        Fresco.initialize(this);

        Branch.getAutoInstance(this);
    }

    public static boolean isChatActivityVisible() {
        return mIsChatActivityVisible;
    }

    public static String currentChatPost() {
        return mOpenChatID;
    }

    public static void chatActivityResumed(String srcId) {
        mIsChatActivityVisible = true;
        mOpenChatID = srcId;
    }

    public static void chatActivityPaused() {
        mIsChatActivityVisible = false;
    }

    /**
     * Synchronized so that two threads calling at once create only one handler; a null result from
     * getInstance is not cached, so the next call tries again.
     */
    synchronized public ProfileHandler getProfileHandler() {
        if (mProfileHandler == null) {
            mProfileHandler = ProfileHandler.getInstance(this);
        }
        return mProfileHandler;
    }

    public void sendAnalytics(String category, String action, String label, JSONObject extendedProperties) {

        ProfileHandler profileHandler = getProfileHandler();

        //Creating an extended JSON Object that adds to the original if it exists
        JSONObject properties = extendedProperties;
        // A caller-supplied object is filled in place, so the caller's JSONObject ends up holding
        // the added keys too.
        if (extendedProperties == null) {
            properties = new JSONObject();
        }

        // Any exception from a put or a profile getter stops adding properties, but the event
        // below is still logged with whatever was added so far.
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Defaults to 0 when the key was never stored, and then no "First Session" property is
            // added.
            long firstSignUpTime = preferences.getLong("SINCE_SIGNUP", 0);

            if (firstSignUpTime > 0)
                properties.put("First Session", "True");

            if (profileHandler != null && !profileHandler.isProfileNull()) {
                Date date = new Date();
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTime(date);
                // Local hour in 24-hour form, so an event at 3:45 PM records 15.
                int hour = cal.get(Calendar.HOUR_OF_DAY);

                properties.put("Comment Count", profileHandler.getCommentCount());
                properties.put("Post Count", profileHandler.getPostCount());
                properties.put("Facebook Friend Count", profileHandler.getFriendCount());
                properties.put("Hour", hour);

                // Domain is only added when the name is non-null and non-empty.
                if (profileHandler.getCurrentDomainLongName() != null && !profileHandler.getCurrentDomainLongName().isEmpty())
                    properties.put("Domain", profileHandler.getCurrentDomainLongName());
            }
        } catch (Exception e) {
        }

        Amplitude.getInstance().logEvent(action, properties);
    }
}
