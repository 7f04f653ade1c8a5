/*
 * Shows the locked high-school screen with the user's domain name, plus buttons to invite friends
 * or send an email. onCreate checks state in order. With no primary email it goes back to email
 * entry, and with an email but no domain it goes to school selection. Only when both exist is the
 * domain's full name shown.
 */
package com.torletor.chitter.chitter.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.views.dialogs.ShareDialog;

public class UnlockHighSchoolActivity extends BaseActivity {

    @Bind(R.id.user_domain)
    TextView mUserDomain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locked_highschool);
        ButterKnife.bind(this);

        //Set the domain name for locked domains
        ProfileHandler handler = ProfileHandler.getInstance(this);
        String email = handler.getPrimaryEmail();
        if (email == null) {
            returnToEmail();
        } else if (handler.getDomain() == null) {
            returnToSelectSchool();
        } else {
            mUserDomain.setText(handler.getDomain().getFullName());
        }
    }

    /**
     * Both return methods start the next screen and finish this one, so Back does not lead to the
     * locked screen again.
     */
    protected void returnToEmail() {
        Intent returnIntent = new Intent(this, EmailEnterActivity.class);
        startActivity(returnIntent);
        finish();
    }

    protected void returnToSelectSchool() {
        Intent returnIntent = new Intent(this, EnterSchoolActivity.class);
        startActivity(returnIntent);
        finish();
    }

    @OnClick(R.id.invite_friends_button)
    protected void inviteFriends() {
        ShareDialog.showDialog(this);
    }

    @OnClick(R.id.contact_us)
    public void startContactUsIntent(){
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; the
        // address comes from a string resource and the body is left empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",getString(R.string.email), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subect));
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, "Send email..."));
    }
}
