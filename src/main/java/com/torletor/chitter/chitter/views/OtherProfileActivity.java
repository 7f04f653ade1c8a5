package com.torletor.chitter.chitter.views;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.views.fragments.ProfileFragment;

/**
 * Shows the profile of the user whose ID comes in the "USERID" extra. "ISUSER" is passed through
 * to ProfileFragment.
 */
public class OtherProfileActivity extends BaseCloseFragmentActivity {
    private ProfileHandler mProfileHandler;

    private String mUserID;
    private Boolean mIsUser;

    @Override
    protected Fragment newFragmentType() {
        return ProfileFragment.newInstance(mUserID, mIsUser);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_profile;
    }

    @Override
    public void onCreateHook() {
        mToolbar.setTitle(R.string.app_name);
        Intent intent = getIntent();
        // The activity closes with a toast when no intent is present.
        if (intent == null) {
            Toast.makeText(getApplicationContext(), "Not found.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mUserID = intent.getStringExtra("USERID");
            mIsUser = intent.getBooleanExtra("ISUSER", false);

            mProfileHandler = ProfileHandler.getInstance(this);

            // The base class adds the fragment only when a profile is logged in and the user ID is
            // non-null and non-empty. The null and empty ID cases both end in a toast and finish.
            if (mProfileHandler.isProfileNull()) {
                LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
            } else if (mUserID == null || mUserID.isEmpty()) {
                Toast.makeText(getApplicationContext(), "User not found.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
