/*
 * Shows the user's primary email on the locked-school screen and offers two ways out: back to
 * email entry, or a share dialog to invite friends. With no stored email it goes straight back to
 * email entry.
 */
package com.torletor.chitter.chitter.views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.views.dialogs.ShareDialog;

public class UnlockActivity extends BaseActivity {

    @Bind(R.id.user_email)
    TextView mUserEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locked_school);
        ButterKnife.bind(this);

        //Show the user's email for locked schools
        ProfileHandler handler = ProfileHandler.getInstance(this);
        String email = handler.getPrimaryEmail();
        if (email == null) {
            // returnToEmail calls finish, so onCreate ends here without touching the label, and
            // this screen does not stay on the back stack.
            returnToEmail();
        } else {
            mUserEmail.setText(email);
        }
    }

    @OnClick(R.id.incorrectEmail)
    protected void returnToEmail() {
        Intent returnIntent = new Intent(this, EmailEnterActivity.class);
        startActivity(returnIntent);
        finish();
    }

    @OnClick(R.id.invite_friends_button)
    protected void inviteFriends() {
        ShareDialog.showDialog(this);
    }
}
