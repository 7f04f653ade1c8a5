/*
 * Lets a logged-in user register an email address. onCreate checks for a profile, then setUpForm
 * installs live validation that recolours the field and toggles the submit button as the user
 * types. SubmitToServer posts the trimmed address on an IO thread and handles the reply on the
 * main thread. There checkDomain stores the returned emails and picks the next screen, or error
 * turns the failure into a toast or a login redirect. mIsCommonlyInvalidEmail, sendingRequest and
 * mLastClickTime are shared by the text watcher, the submit path and the network callbacks to
 * steer and throttle submission.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.interfaces.LoadingSpinnerController;
import com.torletor.chitter.chitter.models.UserEmail;
import com.torletor.chitter.chitter.models.gson.EmailGson;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.CommonEmailTroublesDialog;
import com.torletor.chitter.chitter.views.tutorial.LoginActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit.RetrofitError;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows when a user can enter their email. An email will be accepted immediately if possible
 */
public class EmailEnterActivity extends BaseActivity implements LoadingSpinnerController.LoadingSpinnerCallbacks {
    /**
     * Created only when a profile exists; the submit callbacks use it to show and hide the loading
     * image.
     */
    private LoadingSpinnerController mLoadingSpinnerController;
    private ProfileHandler mProfileHandler;
    //Stop the multiple button clicks
    private long mLastClickTime = 0;
    /**
     * True from the moment a request is sent until its success or error callback runs, so a second
     * request is refused even after the one-second click window has passed.
     */
    private boolean sendingRequest = false;
    //Commonly invalid Emails
    private boolean mIsCommonlyInvalidEmail = false;
    /**
     * Package-visible so the view binder can assign these fields directly.
     */
    @Bind(R.id.email_edit_text)
    EditText mEmailText;
    @Bind(R.id.submit_email)
    ImageButton mSubmitButton;
    @Bind(R.id.loading_image)
    protected ImageView mLoadingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        ButterKnife.bind(this);
        mProfileHandler = ProfileHandler.getInstance(this);
        // Without a profile the user is redirected and the form is never set up, so the spinner
        // controller stays null.
        if (mProfileHandler.isProfileNull()) {
            //User is not logged in. They should be redirected to login
            LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
        } else {
            this.mLoadingSpinnerController = new LoadingSpinnerController(this);
            // The spinner starts hidden and is shown only while a request is in flight.
            this.mLoadingSpinnerController.hideLoading();
            setUpForm();
        }
    }

    protected void setUpForm() {


        mEmailText.setHint(getHint());

        //Submit when the keyboard's send action is pressed
        mEmailText.setOnEditorActionListener((textView, id, keyEvent) -> {
            // Only the keyboard's send action submits; returning false leaves the event unconsumed
            // for default handling.
            if (id == EditorInfo.IME_ACTION_SEND) {
                SubmitToServer();
                hideKeyboard();
            }
            return false;
        });

        mEmailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override

            public void afterTextChanged(Editable editable) {
                if (editable != null && !editable.toString().isEmpty()) {
                    if (editable.toString().contains("@gmail") || editable.toString().contains("@hotmail") || editable.toString().contains("@yahoo")) {
                        mIsCommonlyInvalidEmail = true;
                        mEmailText.setTextColor(EmailEnterActivity.this.getResources().getColor(R.color.Red));
                        mEmailText.getBackground().setColorFilter(EmailEnterActivity.this.getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_IN);
                        mSubmitButton.setBackground(ContextCompat.getDrawable(EmailEnterActivity.this, R.drawable.fab_background_green));
                        mSubmitButton.setEnabled(true);
                    } else if (!isEmail(editable.toString())) {
                        mIsCommonlyInvalidEmail = false;
                        mEmailText.setTextColor(EmailEnterActivity.this.getResources().getColor(R.color.Purple));
                        mEmailText.getBackground().setColorFilter(EmailEnterActivity.this.getResources().getColor(R.color.Purple), PorterDuff.Mode.SRC_IN);
                        mSubmitButton.setBackground(ContextCompat.getDrawable(EmailEnterActivity.this, R.drawable.fab_background_gray));
                        mSubmitButton.setEnabled(false);
                    } else {
                        mIsCommonlyInvalidEmail = false;
                        mEmailText.setTextColor(EmailEnterActivity.this.getResources().getColor(R.color.Green));
                        mEmailText.getBackground().setColorFilter(EmailEnterActivity.this.getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_IN);
                        mSubmitButton.setBackground(ContextCompat.getDrawable(EmailEnterActivity.this, R.drawable.fab_background_green));
                        mSubmitButton.setEnabled(true);
                    }
                } else {
                    mIsCommonlyInvalidEmail = false;
                    mEmailText.setTextColor(EmailEnterActivity.this.getResources().getColor(R.color.Purple));
                    mEmailText.getBackground().setColorFilter(EmailEnterActivity.this.getResources().getColor(R.color.Purple), PorterDuff.Mode.SRC_IN);
                    mSubmitButton.setBackground(ContextCompat.getDrawable(EmailEnterActivity.this, R.drawable.fab_background_green));
                    mSubmitButton.setEnabled(true);
                }
            }
        });

    }

    public boolean isEmail(String email) {


        String lowerCaseEmail = email.toLowerCase();
        Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher emailMatcher = emailPattern.matcher(lowerCaseEmail);
        boolean matchFound = emailMatcher.matches();
        if(!matchFound){
            for(String s : mProfileHandler.getPromoCodes()){
                if(lowerCaseEmail.equals(s.toLowerCase())) return true;
            }
            return false;
        }
        return true;

    }

    public void hideKeyboard() {
        // Uses the focused view's window token, falling back to a fresh View so there is always a
        // view to read a token from.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /* * * * * * * * *
    * SUBMIT FORM
    * * * * * * * * */
    @OnClick(R.id.submit_email)
    protected void SubmitToServer() {
        //Determine if this is just a common invalid email
        if (mIsCommonlyInvalidEmail) {
            // A flagged common address never reaches the server; the dialog gets the trimmed text
            // and an analytics event is logged.
            String common = mEmailText.getText().toString().trim();
            if (common != null) {
                CommonEmailTroublesDialog.showDialog(this, common);
                ((ChillabitApplication) getApplication()).sendAnalytics("Registration", "Saw Common Email Catch", null, null);
            }
        } else if (mEmailText.getText().toString() == null || mEmailText.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter a valid email.", Toast.LENGTH_SHORT).show();
        } else {
            //Ensure that the user doesn't click the email enter multiple times before returning
            if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!sendingRequest) {
                    // Trimmed so stray spaces from the keyboard are not sent.
                    final String email = mEmailText.getText().toString().trim();
                    sendingRequest = true;
                    mLoadingSpinnerController.showLoading();
                    //Send the email to the server.
                    RestClient
                            .getEndpoints()
                            .setUserEmail(mProfileHandler.getToken(), new EmailGson(email))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                // Both callbacks clear the in-flight flag and hide the spinner
                                // before anything else, so a later submit is possible whatever the
                                // outcome.
                                sendingRequest = false;
                                mLoadingSpinnerController.hideLoading();
                                // The server answers with the user's email list, which checkDomain
                                // saves and uses to route.
                                checkDomain(result);
                            }, e -> {
                                sendingRequest = false;
                                mLoadingSpinnerController.hideLoading();
                                error(this, e);
                            });
                }
            }
        }
    }

    /**
     * Network failures show a connection toast. HTTP 401, 403 or 500 send the user back to login.
     * Every other case, including other statuses, HTTP errors with no response and non-Retrofit
     * errors, marks the field red and reports an invalid email.
     */
    public void error(Activity activity, Throwable e) {
        if (e instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) e;
            RetrofitError.Kind kind = retrofitError.getKind();
            if (kind == RetrofitError.Kind.NETWORK) {
                RestHandler.makeToast(activity, "Unable to connect to internet.");
                return;
            } else if (kind == RetrofitError.Kind.HTTP) {
                if (retrofitError.getResponse() != null) {
                    int status = retrofitError.getResponse().getStatus();
                    if (status == 401 || status == 403 || status == 500) {
                        LoginHandler.redirectToLogin(activity, null);
                        return;
                    }
                }
            }
        }
        mEmailText.setTextColor(EmailEnterActivity.this.getResources().getColor(R.color.Red));
        mEmailText.getBackground().setColorFilter(EmailEnterActivity.this.getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_IN);
        RestHandler.makeToast(activity, "That is not a valid email :(");
    }


    /**
     * Determine if the domain entered is allowed to use Chillabit
     * @param email the email to check to see if user can use Chillabit
     */
    protected void checkDomain(ArrayList<UserEmail> email) {
        // Saved before reading the primary email and domain, so both reflect the server's reply.
        mProfileHandler.setEmails(email);
        mProfileHandler.saveProfile();
        String userEmail = mProfileHandler.getPrimaryEmail();
        // A null domain means the address is not accepted. The user goes to UnlockActivity, or to
        // EnterSchoolActivity when the first returned email is marked high school.
        if(mProfileHandler.getDomain() == null){
            Class<? extends Activity> next = UnlockActivity.class;
            if(email != null && !email.isEmpty() && email.get(0).getIsHighSchool()){
                next = EnterSchoolActivity.class;
            }else {
                JSONObject props = new JSONObject();
                String profile_domain = null;
                if (userEmail != null) {
                    try {
                        // Takes the text after the first "@"; if there is none, the exception is
                        // swallowed and the event is sent with a null domain.
                        profile_domain = userEmail.split("@")[1];
                        props.put("Email Domain", profile_domain);
                    } catch (Exception e) {
                    }
                }
                ((ChillabitApplication) getApplication()).sendAnalytics("Registration", "Enter Invalid Email", profile_domain, props);
            }
            //No allowed domain, send them to the unlock or school page
            final Intent intent = new Intent(getApplicationContext(), next);
            startActivity(intent);
            // Finishing stops the back button from returning to this form.
            finish();
            return;
        }
        // Tags the analytics user with the domain's long name before the registration events are
        // logged.
        Identify identify = new Identify().set("Domain", mProfileHandler.getCurrentDomainLongName());
        Amplitude.getInstance().identify(identify);
        ((ChillabitApplication) getApplication()).sendAnalytics("Registration", "Enter Valid Email", null, null);
        ((ChillabitApplication) getApplication()).sendAnalytics("Registration", "Complete Registration", null, null);
        Class<? extends Activity> next_activity = MainActivity.class;
        // CountdownActivity applies to a locked profile with a positive unlock timestamp, but the
        // friends check below runs later and overrides it. A locked user with 3 friends and a
        // threshold of 3 goes to FriendsActivity.
        if (!mProfileHandler.getIsUnlocked() && mProfileHandler.getUnlockTimestamp() > 0) {
            next_activity = CountdownActivity.class;
        }
        if (mProfileHandler.getFriends().size() >= mProfileHandler.getRequiredFriends()) {
            next_activity = FriendsActivity.class;
            JSONObject friends_props = new JSONObject();
            try {
                friends_props.put("Friend Threshold", mProfileHandler.getRequiredFriends());
            } catch (Exception e) {
            }
            ((ChillabitApplication) getApplication()).sendAnalytics("Registration", "Saw Friends Onboarder", null, friends_props);
        }
        final Intent intent = new Intent(getApplicationContext(), next_activity);
        startActivity(intent);
        finish();
    }

    /**
     * The handler is attached only if the optional notAStudent view exists in the layout.
     */
    @Nullable
    @OnClick(R.id.notAStudent)
    public void launchReferralActivity() {
        final Intent intent = new Intent(getApplicationContext(), EnterSchoolActivity.class);
        startActivity(intent);
        finish();
    }

    /* Returns user to Login Screen if Back is clicked */
    @Override
    public void onBackPressed() {
        // Back goes to the login screen and closes this one, with a slide-right transition.
        final Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Defaults to an .edu hint. A two-letter SIM country of "ca" switches it to .ca. When the SIM
     * country is unusable and the phone is not CDMA, the network country is checked the same way.
     * Any exception keeps the default.
     */
    public String getHint() {
        String ehint = "youremail@yourschool.edu";
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                String mycountry = simCountry.toLowerCase(Locale.US);
                if (mycountry.equals("ca")) {
                    ehint = "youremail@yourschool.ca";
                }
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    String mycountry = networkCountry.toLowerCase(Locale.US);
                    if (mycountry.equals("ca")) {
                        ehint = "youremail@yourschool.ca";
                    }
                }
            }
        } catch (Exception e) {
        }
        return ehint;
    }

    @Override
    public View getLoadingView() {
        // The spinner controller animates this image while a request runs.
        return mLoadingImage;
    }

    @Override
    public View getContentView() {
        // No separate content view is handed to the spinner controller.
        return null;
    }
}
