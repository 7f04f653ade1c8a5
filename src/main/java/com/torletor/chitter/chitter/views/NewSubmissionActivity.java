/*
 * Screen for writing a new photo submission to a challenge, or for viewing or editing an existing
 * one. onCreate reads the image URI, the post, the daily challenge and a gallery flag from the
 * launching intent, and setUpUI then opens the annotation for editing or switches to read-only.
 * onSubmit hands the text and URI to an AbstractPostUploader built with this activity as its
 * monitor. The monitor methods drive the refresh spinner, choose the REST call in getObservable,
 * and in finishUploading store the resulting ChallengeSubmission and return it as the activity
 * result. A picture picked through the dialog comes back in onActivityResult and replaces mURI.
 */
package com.torletor.chitter.chitter.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.bumptech.glide.Glide;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.handlers.AuthorTabHandler;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.interfaces.posts.AbstractPostUploader;
import com.torletor.chitter.chitter.models.AbstractPost;
import com.torletor.chitter.chitter.models.ChallengeSubmission;
import com.torletor.chitter.chitter.models.SnapshotChallenge;
import com.torletor.chitter.chitter.models.gson.AbstractPostUpload;
import com.torletor.chitter.chitter.models.gson.ContentCreationGson;
import com.torletor.chitter.chitter.models.gson.ContentCreationReturnGson;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.SnapshotChooseDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscription;

public class NewSubmissionActivity extends BaseActivity implements
        AbstractPostUploader.AbstractPostUIMonitor<ContentCreationReturnGson> {
    /**
     * Intent extra keys; URI and FROM_GALLERY are read both from the launch intent and from the
     * picker result bundle in onActivityResult.
     */
    private static final String ARG_SUBMISSION = "ARG_SUBMISSION";
    private static final String ARG_SNAPSHOT_CHALLENGE = "ARG_SNAPSHOT_CHALLENGE";
    private static final String ARG_CHALLENGE = "ARG_CHALLENGE";
    private static final String URI = "URI";
    private static final String FROM_GALLERY = "FROM_GALLERY";

    @Bind(R.id.challenge_picture)
    ImageView mChallengePicture;

    @Bind(R.id.challenge_annotation)
    EditText mChallengeAnnotation;

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mSwipeContainer;

    private Subscription mSubscription;
    private ProfileHandler mProfileHandler;
    /**
     * Image location that is shown and uploaded; it is replaced when a new picture is picked, and
     * onSubmit reads it at tap time, so it sends the latest choice.
     */
    private String mURI;

    @Bind(R.id.challenge_cancel)
    ImageView mChallengeCancel;

    @Bind(R.id.challenge_submit)
    ImageView mChallengeSubmit;

    private SnapshotChooseDialog mDialog;
    /**
     * Daily challenge from the intent; when it is null the screen is read-only and onClickPicture
     * never opens the picture dialog.
     */
    private SnapshotChallenge mDaily;
    /**
     * Either a SnapshotChallenge (submitting to it) or a ChallengeSubmission (an existing post);
     * getObservable and finishUploading cast it according to that split.
     */
    private AbstractPost mChallenge;

    private AbstractPostUploader mAbstractPostUploader;

    private boolean mFromGallery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_submit_challenge);

        // Binding after setContentView fills the @Bind fields through the generated ViewBinder;
        // setUpUI below relies on them being set.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mURI = intent.getStringExtra(URI);
        mChallenge = (AbstractPost)intent.getSerializableExtra(ARG_CHALLENGE);
        mDaily = (SnapshotChallenge)intent.getSerializableExtra(ARG_SNAPSHOT_CHALLENGE);
        mFromGallery = intent.getBooleanExtra(FROM_GALLERY, false);
        mAbstractPostUploader = new AbstractPostUploader(this);
        mDialog = new SnapshotChooseDialog(null, this, mDaily);

        mProfileHandler = ProfileHandler.getInstance(this);

        // A missing profile sends the user to login, but execution still continues into setUpUI.
        if (mProfileHandler.isProfileNull()) {
            LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
        }

        setUpUI();
    }

    public void setUpUI() {
        mChallengeAnnotation.setVisibility(View.VISIBLE);

        // Read-only mode covers a submission marked non-editable or a missing daily challenge, and
        // the same test gates onClickPicture. Example: an editable ChallengeSubmission with a
        // non-null mDaily skips this block and keeps submit visible.
        if ((mChallenge instanceof ChallengeSubmission && !((ChallengeSubmission)mChallenge).getIsEditable())
            || mDaily == null) {
            mChallengeSubmit.setVisibility(View.GONE);
            mChallengeAnnotation.setEnabled(false);
            // In read-only mode an empty annotation is hidden entirely rather than shown as a
            // blank disabled field.
            if (mChallenge.getText().isEmpty()) {
                mChallengeAnnotation.setVisibility(View.GONE);
            }
        }

        mSwipeContainer.setColorSchemeResources(
                R.color.Purple,
                R.color.Blue);
        // The swipe layout serves only as a progress indicator: the pull gesture is disabled, and
        // refreshing is toggled by setStateUploading and setStateFinished.
        mSwipeContainer.setEnabled(false);


        mChallengeAnnotation.setSingleLine(false);
        mChallengeAnnotation.setHorizontallyScrolling(false);
        mChallengeAnnotation.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        if (mChallenge instanceof ChallengeSubmission) {
            mChallengeAnnotation.setText(mChallenge.getText());
        }

        // Glide loads the URI into the picture view and shows the loading color both while pending
        // and on failure.
        Glide.with(this)
                .load(mURI)
                .placeholder(R.color.LoadingColor)
                .error(R.color.LoadingColor)
                .centerCrop()
                .into(mChallengePicture);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any upload still running when the screen closes; the subscription arrives through
        // setSubscription.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

    }

    @SuppressWarnings("unused")
    @OnClick(R.id.challenge_submit)
    public void onSubmit() {
        // Line breaks are stripped before upload, so text typed as two lines "a" and "b" is sent
        // as "ab".
        AbstractPostUpload upload
                = new AbstractPostUpload(mChallengeAnnotation.getText().toString().replace("\n", ""),
                                         mURI);

        mAbstractPostUploader.uploadAbstractPost(upload);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.challenge_picture)
    public void onClickPicture() {
        // Same read-only test as setUpUI; in that case tapping the picture just closes the screen.
        if ((mChallenge instanceof ChallengeSubmission && !((ChallengeSubmission)mChallenge).getIsEditable())
                || mDaily == null) {
            onBackPressed();
        } else {
            int[] location = new int[2];
            mChallengeCancel.getLocationOnScreen(location);

            // Cancel button pushed off screen means the keyboard is showing
            if (location[1] < 0) {
                hideKeyboard();
            } else {
                if (mDaily != null) {
                    mDialog.show();
                }
            }
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view there is nothing
     * to hide.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.challenge_cancel)
    public void onCancel() {
        // No result is set here, unlike finishUploading, which sets RESULT_OK before closing.
        super.onBackPressed();
        finish();
    }


    public void setStateFinished() {
        // Stops the spinner; both error paths call it, while the success path closes the screen
        // instead.
        mSwipeContainer.setRefreshing(false);
    }

    @Override
    public void setStateUploading() {
        mSwipeContainer.setRefreshing(true);
    }

    @Override
    public void finishUploading(ContentCreationReturnGson result,
                                AbstractPostUploader.AbstractPostUploadModel abstractPostModel) {

        ChallengeSubmission challengeSubmission;

        // A non-null result carries the new post ID, so a new ChallengeSubmission is built from it
        // and the typed text, given the local image, and counted in analytics. With a null result
        // the existing mChallenge is treated as the submission and its annotation is updated in
        // place.
        if (result != null) {
            challengeSubmission = mProfileHandler.createSubmission(mDaily,
                    result.getID(),
                    abstractPostModel.getText());

            challengeSubmission.addImageFromUploadUri(mURI, this.getContext());
            sendNewSnapshotAnalytics(abstractPostModel);
        } else {
            challengeSubmission = (ChallengeSubmission) mChallenge;
            challengeSubmission.setAnnotation(abstractPostModel.getText());
        }

        // The submission is stored for the author tab and also returned to the caller under
        // ARG_SUBMISSION with RESULT_OK before the screen closes.
        AuthorTabHandler.getInstanceForUser().setChallengeSubmission(challengeSubmission);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(ARG_SUBMISSION,challengeSubmission);
        setResult(RESULT_OK, returnIntent);

        onBackPressed();
    }

    @Override
    public void showUploadError(Throwable error) {
        RestHandler.error(this, mSwipeContainer, error);
        setStateFinished();
    }

    @Override
    public void showEmptyError() {
        // An empty upload is reported with the same image-failure toast and spinner stop.
        showImageError();
    }


    @Override
    public void showImageError() {
        Toast.makeText(this, "Failed to load image...", Toast.LENGTH_SHORT).show();
        setStateFinished();
    }

    @Override
    public void setSubscription(Subscription subscription) {
        mSubscription = subscription;
    }

    @Override
    public Observable<ContentCreationReturnGson> getObservable(AbstractPostUploader.AbstractPostUploadModel abstractPostModel, TypedFile typedFile) {
        // Chooses between a full submission and an annotation-only update. Example: editing a
        // ChallengeSubmission whose upload URI equals its current image URL sends only the new
        // text to updateAnnotation under the submission's own ID. Every other case uploads the
        // file to submitSubmission under the challenge's ID.
        boolean isAnnotationUpdate = false;
        String challengeID;
        if (mChallenge instanceof SnapshotChallenge) {
            challengeID = mChallenge.getID();
        } else {
            // Anything that is not a SnapshotChallenge is cast to ChallengeSubmission here, so
            // mChallenge must be one of those two types.
            challengeID = ((ChallengeSubmission)mChallenge).getChallengeID();

            if (abstractPostModel.getUri() != null && mChallenge.mImage != null &&
                    abstractPostModel.getUri().equals(mChallenge.mImage.getUrl())) {
                Log.e("Test", "Same image uploaded");
                isAnnotationUpdate = true;
                challengeID = mChallenge.getID();
            }
        }

        return isAnnotationUpdate ?
                RestClient.getEndpoints().updateAnnotation(mProfileHandler.getToken(),
                        challengeID,
                        new ContentCreationGson(abstractPostModel.getText())) :
                RestClient.getEndpoints().submitSubmission(mProfileHandler.getToken(),
                        challengeID,
                        typedFile,
                        abstractPostModel.getText());
    }

    public void sendNewSnapshotAnalytics(AbstractPostUploader.AbstractPostUploadModel abstractPostModel) {
        mProfileHandler.incrementPostCount();
        // The local post count is always incremented, but the analytics user's Snapshot Count
        // property gets +1 only when an analytics ID is known.
        if (mProfileHandler.getAnalyticsID() != null) {
            Identify identify = new Identify()
                    .add("Snapshot Count", 1);
            Amplitude.getInstance().identify(identify);
        }

        // Event properties record whether any annotation text was entered and whether the picture
        // came from the gallery or the camera.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Has Annotation", !abstractPostModel.getText().isEmpty());
            jsonObject.put("Picture From", mFromGallery ? ChillabitEvents.PictureType.GALLERY
                                                        : ChillabitEvents.PictureType.CAMERA);
        } catch (JSONException e) {
            //Do nothing.
        }

        ((ChillabitApplication)getApplication())
                .sendAnalytics(
                        "Interaction",
                        "Submit Snapshot",
                        null,
                        jsonObject);
    }

    @Override
    public Context getContext() {
        return this;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The chooser dialog is closed for every returning result, including canceled ones.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        // 8 is the request code used when a new picture is picked
        if (resultCode == RESULT_OK && requestCode == 8) {
            Bundle bundle = data.getExtras();
            mURI = (String) bundle.get(URI);
            // Both the image URI and its source flag are replaced, so a later submit and its
            // analytics use the new picture.
            mFromGallery = (Boolean) bundle.get(FROM_GALLERY);

            Glide.with(this)
                    .load(mURI)
                    .placeholder(R.color.LoadingColor)
                    .error(R.color.LoadingColor)
                    .centerCrop()
                    .into(mChallengePicture);
        }
    }

}
