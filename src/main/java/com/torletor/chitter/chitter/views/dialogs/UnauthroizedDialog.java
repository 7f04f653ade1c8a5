/*
 * Blocks the screen with a dialog that cannot be cancelled. One button restarts the app at
 * SplashActivity in a fresh task, and the other opens an email chooser.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.views.SplashActivity;

/**
 * Dialog for unauthorized access.
 */
public class UnauthroizedDialog extends Dialog {
    private Activity mActivity;

    @Bind(R.id.okButton) protected View mOk;
    @Bind(R.id.noButton) protected View mNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_unauthorized_access);
        ButterKnife.bind(this);

        // Neither the back key nor a tap outside closes the dialog, so onClickOk is the only path
        // in this class that dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public UnauthroizedDialog(Activity pActivity) {
        super(pActivity);
        this.mActivity = pActivity;
    }

    @OnClick(R.id.okButton)
    public void onClickOk(View view) {
        Intent intent = new Intent(mActivity.getApplicationContext(),
                SplashActivity.class);
        // CLEAR_TASK with NEW_TASK removes the activities already in the task the splash screen
        // starts in, so the user cannot go back past it; the host activity is then finished as
        // well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        dismiss();
        mActivity.finish();
    }

    @OnClick(R.id.noButton)
    public void onClickNo(View view) {
        Uri uri = Uri.fromParts("mailto", mActivity.getString(R.string.email), null);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.email_subect));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        // The email button leaves the dialog open, so the user returns to it after the chooser.
        mActivity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    public static void showDialog(Activity activity) {
        UnauthroizedDialog dialog = new UnauthroizedDialog(activity);
        dialog.show();

    }

}
