/*
 * Lets a signed-in user pick a high school from a list fetched from the server, attach a photo of
 * an ID when that school needs one, and register. onCreate hides the content and starts a
 * PullFromServerController. getObservable supplies the school request and setFromServerData fills
 * the spinner. The selected school, the photo URI, and the submit button's enabled state and
 * colour are shared by setSectionVisible, onActivityResult and onSubmitSchool. A submit turns the
 * photo into bytes with Glide, sendRegistrationRequest picks the endpoint, and finishUploading or
 * showUploadError handle the reply on the main thread before routing to the next screen.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.interfaces.LoadingSpinnerController;
import com.torletor.chitter.chitter.interfaces.PullFromServerController;
import com.torletor.chitter.chitter.models.HighSchool;
import com.torletor.chitter.chitter.models.UserEmail;
import com.torletor.chitter.chitter.services.RestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This is where the user chooses their school.
 */
public class EnterSchoolActivity extends CloseButtonActivity implements LoadingSpinnerController.LoadingSpinnerCallbacks, PullFromServerController.PullFromServerCallbacks<ArrayList<HighSchool>> {

    /**
     * Key of the extra in the camera result that holds the chosen image's URI string.
     */
    private static final String URI = "URI";

    @Bind(R.id.loading_image)
    protected ImageView mLoadingImage;
    @Bind(R.id.school_spinner)
    protected Spinner mSpinnerLayout;
    @Bind(R.id.upload_id)
    protected ViewGroup mUploadSection;
    @Bind(R.id.content)
    protected ViewGroup mContent;
    @Bind(R.id.submit_school)
    protected ImageButton mSubmit;
    @Bind(R.id.id_result)
    protected ImageView mIDResult;
    @Bind(R.id.error_x)
    protected ImageView mErrorMark;
    @Bind(R.id.noSchool)
    protected TextView mNoSchool;

    /**
     * Set by setSectionVisible from the spinner position; it is null when nothing is selected.
     */
    private HighSchool mSelectedHighSchool;
    /**
     * URI of the ID photo from the last camera result; when it is null, registration is sent
     * without an image.
     */
    private String mURI;

    private PullFromServerController<ArrayList<HighSchool>> mPullFromServerController;
    private LoadingSpinnerController mLoadingSpinnerController;
    private Subscription mSubscription;
    private ProfileHandler mProfileHandler;

    /**
     * elapsedRealtime of the last accepted submit, used by the 2000 ms guard; starting at 0 lets
     * the first tap through.
     */
    private long mLastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_school);
        ButterKnife.bind(this);
        setUpToolbar();
        mToolbar.setTitle("Sign Up");

        mProfileHandler = ProfileHandler.getInstance(this);
        // Without a profile there is no token for the requests, so the user goes to login and none
        // of the setup below runs.
        if (mProfileHandler.isProfileNull()) {
            LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
        } else {
            // The upload section stays hidden until the list arrives and setSectionVisible decides
            // from the selected school.
            mUploadSection.setVisibility(View.INVISIBLE);

            // Submit stays disabled and gray until a valid school, plus a photo where one is
            // needed, is chosen.
            mSubmit.setEnabled(false);
            mSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.fab_background_gray));

            mLoadingSpinnerController = new LoadingSpinnerController(this);
            mLoadingSpinnerController.showLoading();
            mContent.setVisibility(View.GONE);

            mPullFromServerController = new PullFromServerController<>(this);
            // The controller gets this activity as its callbacks: getObservable builds the request
            // and setFromServerData receives the list.
            mPullFromServerController.pull();
        }
    }

    /**
     * Click the image upload
     */
    @OnClick(R.id.image_upload)
    protected void onClickCamera() {
        Intent i = new Intent(getBaseContext(), CameraActivity.class);
        i.putExtra("input_type", 0);
        // Request code 4 must match the check in onActivityResult, which reads the returned photo
        // URI.
        startActivityForResult(i, 4);
    }

    @OnClick(R.id.submit_school)
    public void onSubmitSchool() {
        // A tap within 2000 ms of the last accepted one is dropped; e.g. accepted at 10000 ms, a
        // tap at 11500 gives 1500 < 2000 and returns.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return;
        }
        // Submit stays disabled until showUploadError turns it back on; on success the activity
        // finishes instead.
        mSubmit.setEnabled(false);
        mLastClickTime = SystemClock.elapsedRealtime();

        mLoadingSpinnerController.showLoading();
        if (mURI != null) {
            // Glide loads the photo for an 800 by 800 target and encodes it to bytes
            // asynchronously, so the request is only sent from onResourceReady.
            Glide.with(this).load(mURI).asBitmap().toBytes().into(new SimpleTarget<byte[]>(800, 800) {
                @Override
                public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                    sendRegistrationRequest(mSelectedHighSchool.getID(), resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed image load is handled like a failed request: the spinner is hidden
                    // and submit is enabled again.
                    showUploadError(e);
                }
            });
        } else {
            sendRegistrationRequest(mSelectedHighSchool.getID(), null);
        }
    }

    /**
     * Starts with the endpoint that takes no ID and switches to the one with the image only after
     * the bytes are written to result.jpg in the app's files directory; if writing throws, the
     * error is logged and the request without the image is sent.
     */
    private void sendRegistrationRequest(int id, byte[] data) {
        Log.e("Rest", "Sending request");
        Observable<ArrayList<UserEmail>> observable = RestClient.getEndpoints().registerHighSchoolNoID(mProfileHandler.getToken(), id);
        if (data != null) {
            File f = new File(getFilesDir(), "result.jpg");
            if (f != null) {
                try {
                    // try-with-resources closes the stream before the file is wrapped for upload,
                    // so the full image is on disk.
                    try (OutputStream os = new FileOutputStream(f)) {
                        os.write(data);
                        os.flush();
                    }
                    TypedFile verification = new TypedFile("image/*", f);

                    observable = RestClient.getEndpoints().registerHighSchool(mProfileHandler.getToken(), id, verification);
                } catch (Exception e) {
                    Log.e("Test", "Error uploading file: " + e.getMessage());
                }
            }
        }
        // The request runs on the io scheduler and the result arrives on the main thread, so both
        // handlers can touch views; the subscription is kept so that onDestroy can cancel it.
        mSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::finishUploading,
                        this::showUploadError
                );
    }


    /**
     * Stores the returned emails and saves the profile. Analytics and navigation happen only when
     * the profile has a domain; otherwise the screen stays as it is, with the spinner shown and
     * submit disabled.
     */
    private void finishUploading(ArrayList<UserEmail> result) {
        mProfileHandler.setEmails(result);
        mProfileHandler.saveProfile();
        if (mProfileHandler.getDomain() != null) {
            Identify identify = new Identify().set("Domain", mProfileHandler.getCurrentDomainLongName());
            Amplitude.getInstance().identify(identify);

            ((ChillabitApplication) getApplication()).sendAnalytics("Registration", "Complete Registration", null, null);
            // A locked profile with an unlock timestamp above 0 goes to the countdown, a locked
            // one with 0 goes to unlocking the school, and any other profile goes to the main
            // screen.
            Class next_activity = MainActivity.class;
            if (!mProfileHandler.getIsUnlocked() && mProfileHandler.getUnlockTimestamp() > 0) {
                next_activity = CountdownActivity.class;
            } else if (!mProfileHandler.getIsUnlocked() && mProfileHandler.getUnlockTimestamp() == 0) {
                next_activity = UnlockHighSchoolActivity.class;
            }
            // Meeting the friend threshold overrides that choice with the friends onboarder, whose
            // redirectToMain applies the same lock routing afterwards; e.g. 5 friends with 3
            // required goes to FriendsActivity.
            if (mProfileHandler.getFriends().size() >= mProfileHandler.getRequiredFriends()) {
                next_activity = FriendsActivity.class;
                JSONObject friends_props = new JSONObject();
                // If put fails, the event is still sent, just without the threshold property.
                try {
                    friends_props.put("Friend Threshold", mProfileHandler.getRequiredFriends());
                } catch (Exception e) {
                }
                ((ChillabitApplication) getApplication()).sendAnalytics("Registration", "Saw Friends Onboarder", null, friends_props);
            }
            Intent intent = new Intent(getApplicationContext(), next_activity);
            startActivity(intent);
            // Finishing removes this screen, so back from the next one does not return here.
            finish();
        }
    }

    /**
     * Stops the spinner and re-enables submit so the user can retry after the error is handled.
     */
    private void showUploadError(Throwable e) {
        mLoadingSpinnerController.hideLoading();
        mSubmit.setEnabled(true);
        RestHandler.error(this, e);
    }


    @Override
    public void onBackPressed() {
        // Back always opens email entry instead of returning to the previous screen, and closes
        // this one.
        Intent emailIntent = new Intent(getApplicationContext(), EmailEnterActivity.class);
        startActivity(emailIntent);
        finish();
    }

    @Override
    public View getLoadingView() {
        return mLoadingImage;
    }

    @Override
    public View getContentView() {
        // Returns null; this activity shows and hides mContent itself in onCreate and
        // setFromServerData.
        return null;
    }

    /**
     * Shows the content and fills the spinner with school names in list order, so a spinner
     * position indexes data directly. It then applies the first school's ID requirement; with an
     * empty list, submit stays disabled and setSectionVisible returns early.
     */
    @Override
    public void setFromServerData(final ArrayList<HighSchool> data) {
        mContent.setVisibility(View.VISIBLE);
        mLoadingSpinnerController.hideLoading();
        // Add dropdown here
        mSpinnerLayout.setPrompt("Choose your High School");
        mSubmit.setEnabled(!data.isEmpty());

        List<String> list = new ArrayList<String>();
        for (HighSchool hs : data) {
            list.add(hs.getName());
        }
        // Show or hide the ID upload according to the first school's requirement

        setSectionVisible(data, 0);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_selected, list);
        dataAdapter.setDropDownViewResource(R.layout.item_spinner);
        mSpinnerLayout.setAdapter(dataAdapter);
        // The listener keeps the same final list, so later positions map onto the schools the
        // adapter was built from.
        mSpinnerLayout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setSectionVisible(data, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                setSectionVisible(data, -1);
            }
        });
    }

    /**
     * Sets the prompt for uploading the id according to the selected school item.
     */
    private void setSectionVisible(ArrayList<HighSchool> data, int position) {
        // Position -1 means nothing is selected: the selection is cleared, submit is disabled and
        // grayed, the upload section is hidden, and the method returns at the second check.
        if (position == -1) {
            mSelectedHighSchool = null;
            mSubmit.setEnabled(false);
            mUploadSection.setVisibility(View.GONE);
            mSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.fab_background_gray));
        }
        // This guard keeps the first call from setFromServerData from reading index 0 of an empty
        // list.
        if (data.isEmpty()) {
            return;
        }
        if (position == -1) {
            return;
        }
        mSelectedHighSchool = data.get(position);
        // A school that needs an ID clears any earlier preview or error mark and keeps submit
        // disabled until onActivityResult receives a photo.
        if (data.get(position).getRequiresID()) {
            mIDResult.setVisibility(View.GONE);
            mErrorMark.setVisibility(View.GONE);
            mSubmit.setEnabled(false);
            mUploadSection.setVisibility(View.VISIBLE);
            mSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.fab_background_gray));
        } else {
            // A school with no ID requirement can be submitted right away, so submit turns green
            // and enabled.
            mUploadSection.setVisibility(View.GONE);
            mSubmit.setEnabled(true);
            mSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.fab_background_green));
        }
    }

    @Override
    public boolean continueErrorHandlingOnError(Throwable error) {
        return true;
    }

    @Override
    public Observable<ArrayList<HighSchool>> getObservable() {
        // Uses the same profile token that the registration requests send.
        return RestClient.getEndpoints().getHighSchools(mProfileHandler.getToken());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 4 counts; a cancel or any other code leaves
        // the selection state as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {
                mURI = (String) data.getExtras().get(URI);
                // With a URI, the photo is previewed, the error mark hidden and submit enabled in
                // green; without one, the error mark shows and submit goes gray and disabled.
                if (mURI != null) {
                    mIDResult.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(mURI)
                            .placeholder(ContextCompat.getColor(this, R.color.IconGray))
                            .centerCrop()
                            .into(mIDResult);
                    mErrorMark.setVisibility(View.GONE);
                    mSubmit.setEnabled(true);
                    mSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.fab_background_green));
                } else {
                    mIDResult.setVisibility(View.GONE);
                    mErrorMark.setVisibility(View.VISIBLE);
                    mSubmit.setEnabled(false);
                    mSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.fab_background_gray));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the school pull and the registration request so that no result reaches a
        // destroyed activity; the null checks cover the login redirect path in onCreate, where
        // neither was created.
        if (mPullFromServerController != null)
            mPullFromServerController.unSubscribe();
        if (mSubscription != null)
            mSubscription.unsubscribe();
        super.onDestroy();
    }

    @OnClick(R.id.noSchool)
    public void startContactUsIntent() {
        // Send the email
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", getString(R.string.email), null));
        // A mailto URI with ACTION_SENDTO offers only email apps, through a chooser, addressed to
        // the R.string.email value.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subect));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
