/*
 * Shows a dialog prefilled from mAuthor with three text fields. On OK it compares the trimmed
 * inputs with mAuthor to report the changed fields to analytics, then sends all three values to
 * the server. The request runs on the io scheduler and its result is handled on the main thread,
 * where mAuthor is updated and the profile fragment is refreshed. The dialog dismisses at once
 * without waiting, and ButterKnife.bind in onCreate must run before any bound field is used.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.Author;
import com.torletor.chitter.chitter.models.gson.UpdateProfileGson;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits mAuthor's department, snapchat and relationship status. On OK the values go to the server
 * and, once it has saved them, are written into mAuthor and passed to the profile fragment if one
 * was given.
 */
public class ProfileEditDialog extends Dialog {

    /**
     * Filled by ButterKnife.bind in onCreate, so these are null before then.
     */
    @Bind(R.id.input_department) protected EditText mInputDepartment;
    @Bind(R.id.input_snapchat) protected EditText mInputSnapchat;
    @Bind(R.id.input_relationship) protected EditText mInputRelationship;
    @Bind (R.id.dialog_shell) protected View mShell;

    /**
     * Held as an Activity rather than a plain Context because onClickOk needs getApplication for
     * analytics.
     */
    private Activity mContext;
    private ProfileHandler mHandler;
    private Author mAuthor;
    /**
     * May be null; onClickOk then only updates mAuthor.
     */
    private ProfileFragment mProfileFragment;

    public ProfileEditDialog(Activity context, ProfileHandler handler, Author author, ProfileFragment profileFragment) {
        super(context);
        mContext = context;
        mHandler = handler;
        mAuthor = author;
        mProfileFragment = profileFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_profile_fields);
        ButterKnife.bind(this);

        mInputDepartment.setText(mAuthor.getDepartment());
        mInputSnapchat.setText(mAuthor.getSnapchat());
        mInputRelationship.setText(mAuthor.getRelationshipStatus());

        // Pressing the keyboard's Done action on this field saves just as the OK button does.
        // Returning false leaves the action unconsumed, so the default handling also runs.
        mInputRelationship.setOnEditorActionListener((TextView view, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onClickOk();
            }
            return false;
        });

        // A tap on the dialog's background hides the soft keyboard.
        mShell.setOnClickListener(view -> hideKeyboard());
    }

    private void hideKeyboard() {
        // Hide the soft keyboard only if some view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick(R.id.okButton)
    public void onClickOk(){
        // Inputs are trimmed before they are compared, so " Maths " against a stored "Maths"
        // counts as unchanged.
        String relationship = mInputRelationship.getText().toString().trim();
        String snapchat = mInputSnapchat.getText().toString().trim();
        String department = mInputDepartment.getText().toString().trim();

        JSONObject props = new JSONObject();
        List<String> edited = new ArrayList<>();
        try {
            // equals against a null stored value is false, so a field the author never set counts
            // as edited even when it is left empty.
            if (!relationship.equals(mAuthor.getRelationshipStatus())) {
                edited.add(ChillabitEvents.ProfileFields.RELATIONSHIP.toString());
            }
            if (!snapchat.equals(mAuthor.getSnapchat())) {
                edited.add(ChillabitEvents.ProfileFields.SNAPCHAT.toString());
            }
            if (!department.equals(mAuthor.getDepartment())){
                props.put("Profile Field", ChillabitEvents.ProfileFields.DEPARTMENT);
                edited.add(ChillabitEvents.ProfileFields.DEPARTMENT.toString());
            }
            // The final "Profile Field" value is the list of changed field names; for example,
            // changing only snapchat sends a list holding just SNAPCHAT.
            props.put("Profile Field", edited);

        }
        catch (Exception e) {

        }
        // Analytics is sent only when at least one field differs, but the server update below runs
        // even when nothing changed.
        if (!edited.isEmpty()) {
            ((ChillabitApplication) mContext.getApplication()).sendAnalytics("Interaction","Edit Profile",null,props);

        }

        // All three values are sent, whether or not they changed.
        UpdateProfileGson gson = new UpdateProfileGson(relationship, snapchat, department);

        // mAuthor is updated once the server has saved the values; a failure is reported instead.
        RestClient.getEndpoints().updateAuthorProfile(mHandler.getToken(), gson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // These run only on success and on the main thread, so mAuthor and the
                    // fragment keep their old values if the request fails.
                    mAuthor.setDepartment(department);
                    mAuthor.setSnapChat(snapchat);
                    mAuthor.setRelationshipStatus(relationship);

                    if (mProfileFragment != null) {
                        mProfileFragment.updateAbout(mAuthor);
                    }
                }, throwable -> RestHandler.error(mContext, throwable));
        // Dismisses without waiting for the response; the subscription callbacks still hold
        // mAuthor and mProfileFragment and run later.
        dismiss();
    }

    @OnClick(R.id.noButton)
    public void onClickNo(){
        dismiss();
    }

    public static void showDialog(Activity activity, ProfileHandler handler, Author author, ProfileFragment fragment) {
        ProfileEditDialog dialog = new ProfileEditDialog(activity, handler, author, fragment);
        dialog.show();
    }
}
