/*
 * Runs the Facebook login screen: a looping background video, a login button, and an error banner
 * over a translucent status bar. onCreate calls setUpVideoView first, because it sets the layout
 * and binds the view fields that every later step uses. It then registers callbacks with the
 * Facebook LoginManager. A button click starts the SDK login. Its result comes back through
 * onActivityResult into mCallbackManager, which calls the registered callbacks. On success, the
 * access token is sent to the REST authenticate endpoint, and its failures are routed through
 * showErrorBanner to a banner or the trouble dialog. Flags such as "Install", "IS_LOGGED_OUT" and
 * "Sign In With Facebook" are kept in the default SharedPreferences.
 */
package com.torletor.chitter.chitter.views.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.models.RestError;
import com.torletor.chitter.chitter.models.gson.UserLogin;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.utilities.RemoveUnderline;
import com.torletor.chitter.chitter.views.BaseActionBarActivity;
import com.torletor.chitter.chitter.views.RulesActivity;
import com.torletor.chitter.chitter.views.dialogs.LoginTroubleDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

import retrofit.RetrofitError;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActionBarActivity {

    @Bind(R.id.got_it_text) TextView mGotItText;
    @Bind(R.id.dont_worry) TextView mDontWorryText;
    @Bind(R.id.video) VideoView mVideoView;
    @Bind(R.id.facebook_button) RelativeLayout mFacebookButton;
    @Bind(R.id.facebook_text) TextView mFacebookText;
    @Bind(R.id.facebook_icon) ImageView mFacebookIcon;
    @Bind(R.id.banned_banner) LinearLayout mBanner;
    @Bind(R.id.banned_message) TextView mBannerMessage;
    @Bind(R.id.login_view_rules) TextView mBannerViewRules;

    /**
     * Time of the last accepted button click, from SystemClock.elapsedRealtime, used by the
     * two-second debounce in onFacebookButtonClick.
     */
    private long mLastClickTime = 0;
    /**
     * Created in setUpFacebookSignIn; onActivityResult feeds it the login results so the
     * registered FacebookCallback is called.
     */
    private CallbackManager mCallbackManager;
    /**
     * Holds this activity so the anonymous callback and the Rx lambdas can reach it.
     */
    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sendInstallAnalytics();

        // This must run before any bound field is touched, since it calls setContentView and
        // ButterKnife.bind; without it mBanner below would still be null.
        setUpVideoView();
        mBanner.setVisibility(View.GONE);

        setUpFacebookSignIn();

        // LinkMovementMethod makes the link spans in the text clickable; the cast below requires
        // the text to be held as a Spannable.
        mGotItText.setMovementMethod(LinkMovementMethod.getInstance());
        mGotItText.setLinkTextColor(ContextCompat.getColor(this, R.color.Links));
        // Remove underlines from links
        RemoveUnderline.removeUnderlines((Spannable) mGotItText.getText());
    }

    /**
     * Sends the "Install" registration event at most once per stored preferences: the flag is
     * written before the event is sent, so later launches skip it. props carries an "Experiments"
     * entry.
     */
    private void sendInstallAnalytics() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean is_installed = preferences.getBoolean("Install", false);
        JSONObject props = new JSONObject();
        try {
            ArrayList<String> experiments = new ArrayList<String>();

            props.put("Experiments", experiments);
        } catch (Exception exception) {

        }
        if (!is_installed) {
            preferences.edit().putBoolean("Install", true).apply();
            ((ChillabitApplication) getApplication()).sendAnalytics("Registration", "Install", null, props);
        }
    }

    private void setUpFacebookSignIn() {

        // The SDK is initialized with the application context and only if it is not yet
        // initialized, so recreating the activity does not repeat it.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this.getApplicationContext());
        }

        mActivity = this;

        // Read once at setup and captured as final, so onCancel and onError send their analytics
        // only if this flag was unset when the screen was created.
        final Boolean signed_up = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Sign In With Facebook", false);

        mCallbackManager = CallbackManager.Factory.create();
        // Callback registration
        LoginManager manager = LoginManager.getInstance();

        // onSuccess resets this flag to false, so web-only login lasts until the next successful
        // login.
        Boolean wasLoggedOut = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("IS_LOGGED_OUT", false);

        // Use web-only login after the user has logged out
        if (wasLoggedOut) {
            manager.setLoginBehavior(LoginBehavior.WEB_ONLY);
        } else {
            manager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        }

        // These callbacks fire only when onActivityResult forwards results to mCallbackManager.
        manager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean("IS_LOGGED_OUT", false).apply();

                // Lock down button
                mFacebookButton.setEnabled(false);

                // Get Campaign Code if applicable
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                // Both default to an empty string when nothing has been stored.
                String campaignCode = preferences.getString("Campaign Code", "");
                String referrer = preferences.getString("Referrer", "");
                String fingerprint = LoginHandler.getFingerprint(mActivity);

                // The authenticate request is made only with a current token that has not expired.
                if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {

                    UserLogin login = new UserLogin(AccessToken.getCurrentAccessToken().getToken(), campaignCode, referrer, fingerprint);

                    // The request runs on the io scheduler and results arrive on the main thread,
                    // so both handlers can touch views.
                    RestClient.getEndpoints().authenticate(login)
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(userProfile -> {

                               // Clears the translucent status flag that setUpVideoView added
                               // before leaving this screen.
                               mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                               LoginHandler.redirectPostLogin(mActivity, userProfile);

                               mFacebookButton.setEnabled(true);
                        }, throwable -> {
                           // Unlock Button
                           mFacebookButton.setEnabled(true);
                           showErrorBanner(throwable); });
                }
            }

            @Override
            public void onCancel() {

                if (!signed_up) {
                    ((ChillabitApplication) mActivity.getApplication()).sendAnalytics("Registration", "Cancelled Sign In With Facebook", null, null);
                }

                showLoginTroubleDialog();
            }

            @Override
            public void onError(FacebookException e) {

                if (!signed_up) {
                    ((ChillabitApplication) mActivity.getApplication()).sendAnalytics("Registration", "Failed Sign In With Facebook", null, null);
                }

                showLoginTroubleDialog();
            }
        });
    }

    /**
     * Chooses an error display from the HTTP status. For example, a 403 whose body detail is "X"
     * shows the banned banner with "X", and a 401 shows the Facebook banner. A status of 500 or
     * more shows the server-down banner. Any other status, a missing response, or a non-Retrofit
     * error falls through to the trouble dialog.
     */
    final void showErrorBanner(Throwable error) {
        RestError restError;

        if (error instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError)error;

            RetrofitError.Kind kind = retrofitError.getKind();

            // Network and conversion errors have no HTTP kind and fall through to the dialog.
            if (kind == RetrofitError.Kind.HTTP && retrofitError.getResponse() != null) {
                int status_code = retrofitError.getResponse().getStatus();

                String msg;

                if (status_code == 403) {
                    msg = "Your account has been suspended for breaking the rules too seriously or too often.";

                    try {

                        // Any failure while reading the body is swallowed, including a null result
                        // that makes the detail check throw, and the default message is kept.
                        restError = (RestError) retrofitError.getBodyAs(RestError.class);

                        if (restError.detail != null && !restError.detail.isEmpty()) {
                            msg = restError.detail;
                        }
                    } catch (Exception e) {

                    }

                    showBannedBanner(msg);
                    return;
                } else if (status_code == 401) {
                    msg = "Something went wrong connecting to your facebook account.";

                    try {
                        restError = (RestError) retrofitError.getBodyAs(RestError.class);

                        if (restError.detail != null && !restError.detail.isEmpty()) {
                            msg = restError.detail;
                        }

                    } catch (Exception e) {

                    }

                    showFBBanner(msg);
                    return;
                } else if (status_code >= 500) {
                    showServerDown();
                    return;
                }
            }
        }

        showLoginTroubleDialog();
    }

    /**
     * Looks up the platform's status_bar_height dimension. getIdentifier returns 0 when it is not
     * found, so the result stays 0.
     */
    public int getStatusBarHeight() {

        int result = 0;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Each banner is padded down by the status bar height, because the translucent status bar is
     * drawn over the content.
     */
    private void showServerDown() {

        // Set banner padding
        mBanner.setPadding(0, getStatusBarHeight(), 0, 0);

        mBanner.setVisibility(View.VISIBLE);
        mBanner.setBackgroundColor(getResources().getColor(R.color.Yellow));
        mBannerMessage.setText(getResources().getString(R.string.server_down));

        // Hide the view rules
        mBannerViewRules.setVisibility(View.GONE);
    }

    /**
     * Formats banned_error_message with the given message and colours its last 25 characters
     * yellow. The formatted text must be at least 25 characters long, or setSpan throws. For a
     * 60-character result, the span covers 35 to 60.
     */
    private void showBannedBanner(String message) {

        // Set banner padding
        mBanner.setPadding(0, getStatusBarHeight(), 0, 0);

        mBanner.setVisibility(View.VISIBLE);
        mBanner.setBackgroundColor(getResources().getColor(R.color.Red));

        // Get message and highlight its end
        String error_message = getResources().getString(R.string.banned_error_message);
        Spannable words = new SpannableString(String.format(error_message, message));
        words.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Yellow)), words.length() - 25, words.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mBannerMessage.setText(words);

        // Show the view rules button
        mBannerViewRules.setVisibility(View.VISIBLE);
        String view_rules = getResources().getString(R.string.view_rules_login);
        Spannable view_rules_span = new SpannableString(view_rules);
        // Colours a 10-character run that starts 32 characters from the end. For a 50-character
        // string, that covers 18 to 28.
        view_rules_span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.Yellow)), view_rules.length() - 32, view_rules.length() - 32 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBannerViewRules.setText(view_rules_span);

        // View Rules Click
        mBannerViewRules.setOnClickListener(view -> {
            Intent intent = new Intent(this, RulesActivity.class);
            startActivity(intent);
        });

        // Click and notify us
        mBanner.setOnClickListener(view -> {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mActivity.getString(R.string.email), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.email_subect));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        });
    }

    /**
     * Like showBannedBanner, but yellow with a blue highlight on the last 25 characters and no
     * rules link. The mail chooser is attached to the message text rather than the whole banner.
     */
    private void showFBBanner(String message) {

        // Set banner padding
        mBanner.setPadding(0, getStatusBarHeight(), 0, 0);

        mBanner.setVisibility(View.VISIBLE);
        mBanner.setBackgroundColor(getResources().getColor(R.color.Yellow));

        // Hide the view rules
        mBannerViewRules.setVisibility(View.GONE);

        // Get message and highlight its end
        Spannable words = new SpannableString(String.format(getResources().getString(R.string.facebook_error_message), message));
        words.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Blue)), words.length() - 25, words.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBannerMessage.setText(words);

        // Click and notify us
        mBannerMessage.setOnClickListener(view -> {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mActivity.getString(R.string.email), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.email_subect));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        });
    }

    /**
     * The translucent flag is added before setContentView so the status bar is drawn over the
     * video layout.
     */
    private void setUpVideoView() {
        // translucent status bar should be drawn on top of the video
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_video_login);

        ButterKnife.bind(this);

        mDontWorryText.setVisibility(View.VISIBLE);

        // Try to load video
        try {
            // Builds an android.resource URI for this package from a numeric resource id. Any
            // exception is ignored so the screen still loads without the video.
            mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131165184"));
        } catch(Exception e) {

        }

        // Request focus
        mVideoView.requestFocus();

        // Playback starts only once the player is prepared. The view's background colour shows
        // until then, and clearing it reveals the looping video.
        mVideoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            mVideoView.start();
            mVideoView.setBackgroundColor(Color.TRANSPARENT);
        });
    }

    /**
     * Shown on login cancel, on an SDK error, and for errors that showErrorBanner does not map to
     * a banner.
     */
    final void showLoginTroubleDialog() {
        LoginTroubleDialog dialog = new LoginTroubleDialog(this);
        dialog.show();
    }

    /**
     * Truncates the current epoch milliseconds to an int and returns whether the remainder mod 2
     * is 1. For example, 1001 gives true and 1000 gives false.
     */
    private boolean getTimestampRandBool() {
        Calendar old = Calendar.getInstance();
        int millis = (int)old.getTimeInMillis();
        return millis % 2 == 1 ? true : false;
    }

    /**
     * Switches the button to its active drawable and tints the text and icon white.
     */
    private void setFacebookButtonActive() {
        mFacebookButton.setBackground(getResources().getDrawable(R.drawable.facebook_button_active));
        mFacebookText.setTextColor(getResources().getColor(R.color.white));
        mFacebookIcon.setColorFilter(getResources().getColor(R.color.white));
    }

    @OnClick(R.id.facebook_button)
    protected void onFacebookButtonClick() {

        // Ignores clicks within 2000 ms of the last accepted one. With the last at 10000, a click
        // at 11500 is dropped and one at 12100 is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        // Starts the SDK login with two read permissions; the outcome returns through
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the callbacks registered in setUpFacebookSignIn never receive the
        // login result.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
