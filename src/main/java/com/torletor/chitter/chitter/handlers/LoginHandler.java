package com.torletor.chitter.chitter.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.torletor.chitter.chitter.models.UserProfile;
import com.torletor.chitter.chitter.services.ChitterGcmRegistrationIntentService;
import com.torletor.chitter.chitter.views.CountdownActivity;
import com.torletor.chitter.chitter.views.EmailEnterActivity;
import com.torletor.chitter.chitter.views.EnterSchoolActivity;
import com.torletor.chitter.chitter.views.FriendsActivity;
import com.torletor.chitter.chitter.views.MainActivity;
import com.torletor.chitter.chitter.views.SplashActivity;
import com.torletor.chitter.chitter.views.UnlockActivity;
import com.torletor.chitter.chitter.views.UnlockHighSchoolActivity;
import com.torletor.chitter.chitter.views.tutorial.LoginActivity;

/**
 * Where a screen goes when the user has to sign in, and where the user goes once signed in.
 */
public final class LoginHandler {
    private LoginHandler() {
    }

    /**
     * Identifies this device to the backend at sign-in.
     */
    public static String getFingerprint(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Starts the login screen and finishes the caller; the callers name their reason, which may be null.
     */
    public static void redirectToLogin(Activity activity, Throwable reason) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Stores the signed-in profile, registers the device for push and routes the user as
     * EmailEnterActivity.checkDomain does: no school yet, the friends onboarder, a locked school,
     * or the main screen with the notification that opened the app.
     */
    public static void redirectPostLogin(Activity activity, UserProfile profile) {
        ProfileHandler profileHandler = ProfileHandler.getInstance(activity);
        profileHandler.setUserProfile(profile);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("Sign In With Facebook", true).apply();
        if (profile.isNew()) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putLong("SINCE_SIGNUP", System.currentTimeMillis()).apply();
        }
        activity.startService(new Intent(activity, ChitterGcmRegistrationIntentService.class));

        Class<? extends Activity> next = MainActivity.class;
        if (profileHandler.getDomain() == null) {
            // An email without a school waits where EmailEnterActivity.checkDomain sent it.
            if (profileHandler.getPrimaryEmail() == null) {
                next = EmailEnterActivity.class;
            } else {
                next = profile.getEmails().get(0).getIsHighSchool() ? EnterSchoolActivity.class : UnlockActivity.class;
            }
        } else if (profileHandler.getFriends().size() >= profileHandler.getRequiredFriends()) {
            next = FriendsActivity.class;
        } else if (!profileHandler.getIsUnlocked()) {
            next = profileHandler.getUnlockTimestamp() > 0 ? CountdownActivity.class : UnlockHighSchoolActivity.class;
        }
        Intent intent = new Intent(activity, next);
        if (activity instanceof SplashActivity && ((SplashActivity) activity).getNotification() != null) {
            intent.putExtra("NOTIFICATIONSERIALIZABLE", ((SplashActivity) activity).getNotification());
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
