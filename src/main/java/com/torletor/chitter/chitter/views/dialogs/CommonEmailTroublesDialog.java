/*
 * Explains email delivery trouble for a given address and offers a way to contact support.
 * onCreate binds the views and inserts the address into the title's format string. It makes the
 * shell view close the dialog through onClick, and makes the contact link open a chooser for a
 * mailto message.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class CommonEmailTroublesDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.dialog_shell) protected View mView;
    @Bind(R.id.email_contact_us) protected TextView mContactUs;
    @Bind(R.id.dialog_title) protected TextView mTitle;
    private Activity mActivity;
    private String mEmail;

    public CommonEmailTroublesDialog(Activity activity, String email) {
        super(activity);
        mActivity = activity;
        mEmail = email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_email_problems);
        ButterKnife.bind(this);
        String text = mActivity.getResources().getString(R.string.email_dialog_title);
        // String.format substitutes mEmail into the resource pattern's placeholder; a pattern
        // without one is shown unchanged.
        String formatted = String.format(text, mEmail);
        mTitle.setText(formatted);
        mView.setOnClickListener(this);
        mContactUs.setOnClickListener( (View v) -> {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The message is
            // addressed to the support address from resources, with the subject prefilled and an
            // empty body.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", mActivity.getString(R.string.email), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.email_subect));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            mActivity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
        });
    }

    /**
     * Only the shell view is registered with this listener, so a click reaching it closes the
     * dialog; the contact link has its own listener and leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        CommonEmailTroublesDialog.this.dismiss();
    }

    public static void showDialog(Activity activity, String email) {
        CommonEmailTroublesDialog dialog = new CommonEmailTroublesDialog(activity, email);
        dialog.show();
    }
}
