/*
 * Shows a splash screen with the saved school name, starts a Branch session and then sends the
 * user on. When the Branch session finishes, with or without error, authenticate stores any
 * campaign and referrer found in the first referring parameters and checks the Facebook token. A
 * missing or expired token leads to login; otherwise the token goes to the REST authenticate
 * endpoint. Both outcomes wait out the rest of a 300 ms minimum splash, timed from a start taken
 * in onCreate, before handing off to LoginHandler.
 */
package com.torletor.chitter.chitter.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.models.UserProfile;
import com.torletor.chitter.chitter.models.gson.UserLogin;
import com.torletor.chitter.chitter.services.RestClient;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.main)
    ViewGroup mMain;

    @Bind(R.id.splash_school_name)
    TextView mSchoolName;

    private Branch branch;
    /**
     * Set only when the launch intent carries extras and stays null otherwise; it is public and
     * also read through getNotification.
     */
    public Notification mNotification = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        //Facebook Initialize
        FacebookSdk.sdkInitialize(getApplicationContext());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows an empty label when no domain name has been saved yet.
        mSchoolName.setText(prefs.getString("DOMAIN_NAME", ""));
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/chennaibold.otf");
        mSchoolName.setTypeface(font);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // If the extras exist but lack this key, the field is set to null.
                mNotification = (Notification) intent.getSerializableExtra("NOTIFICATIONSERIALIZABLE");
            }
        }

        // The start time is taken before Branch init, so the time Branch takes counts toward the
        // minimum splash.
        final Long ms_start = System.currentTimeMillis();

        //Branch Initialize
        branch = Branch.getInstance(getApplicationContext());
        // Both paths call authenticate, so a Branch error is only logged and never stops the user
        // from moving on.
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    authenticate(ms_start);
                } else {
                    Log.i("BranchConfig", error.getMessage());
                    authenticate(ms_start);
                }
            }
        }, getIntent().getData(), this);
    }

    public Notification getNotification() {
        return this.mNotification;
    }

    private void authenticate(final Long ms_start) {

        // When the key is absent the lookup throws, and the value stays empty, both in preferences
        // and in the UserLogin request.
        String campaign = "";
        String referrer = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            campaign = branch.getFirstReferringParams().getString("campaign");
            prefs.edit().putString("Campaign Code", campaign).apply();
        } catch (Exception ex) {
        }
        try {
            referrer = branch.getFirstReferringParams().getString("userId");
            prefs.edit().putString("Referrer", referrer).apply();
        } catch (Exception ex) {
        }

        final String fingerprint = LoginHandler.getFingerprint(this);

        if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {
            redirectToLogin(ms_start);
        } else {
            //Check token
            UserLogin login = new UserLogin(AccessToken.getCurrentAccessToken().getToken(), campaign, referrer, fingerprint);
            // The request runs on the io scheduler and its result arrives on the main thread; any
            // error, including a rejected token, ends on the login screen.
            RestClient.getEndpoints().authenticate(login)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(profile -> redirectPostLogin(profile, ms_start),
                            throwable -> redirectToLogin(ms_start));
        }
    }

    /**
     * For example, if 120 ms have passed since ms_start, 300 - 120 = 180 is returned; if 450 ms
     * have passed, the -150 is clamped to 0 and the post runs at once.
     */
    private Long getRemainingSplash(final Long ms_start) {
        Long ms_total = new Long(300L); //Minimum splash duration in ms
        Long ms_final = System.currentTimeMillis();
        Long ms_remaining = ms_total - (ms_final - ms_start);
        if (ms_remaining < 0)
            ms_remaining = new Long(0);

        return ms_remaining;
    }

    private void redirectToLogin(final Long ms_start) {
        new Handler().postDelayed(() -> {
            // Fades the changes to mMain's layout as the login screen is opened.
            TransitionManager.beginDelayedTransition(mMain, new Fade());
            LoginHandler.redirectToLogin(this, new Throwable("No Facebook token found."));
        }, getRemainingSplash(ms_start));
    }

    private void redirectPostLogin(final UserProfile profile, final Long ms_start) {
        new Handler().postDelayed(() ->
                LoginHandler.redirectPostLogin(this, profile), getRemainingSplash(ms_start));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Later getIntent calls see the newest intent rather than the one that first launched the
        // activity.
        this.setIntent(intent);
    }
}
