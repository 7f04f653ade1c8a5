/*
 * Shows a title-less dialog with two ways to share the app. The text button opens
 * InviteFriendsActivity. The online button logs a share analytics event, then sends a fixed link
 * as plain text to any app that accepts ACTION_SEND. Tapping the outer shell dismisses the dialog,
 * but neither button handler does.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.views.InviteFriendsActivity;

public class ShareDialog extends Dialog{

    @Bind(R.id.dialog_shell) protected View mView;

    /**
     * Used to start activities without adding FLAG_ACTIVITY_NEW_TASK, so it needs to be an
     * Activity context, as showDialog supplies.
     */
    public Context mContext;

    public ShareDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android enforces for window features.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);

        // The shell fills the dialog layout, so a tap that no button consumes closes the dialog.
        mView.setOnClickListener(v -> dismiss());
    }

    @OnClick(R.id.textButton) public void clickText(){
        Intent intent = new Intent(mContext, InviteFriendsActivity.class);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.onlineButton) public void clickOnline(){
        ((ChillabitApplication) mContext.getApplicationContext()).sendAnalytics("Share", "Share Online", null, null);
        String shareData = "https://app.example/?share=S1";
        // No chooser is wrapped around this intent, so the system resolves a target among apps
        // that handle plain-text ACTION_SEND.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareData);
        sendIntent.setType("text/plain");
        mContext.startActivity(sendIntent);
    }

    /**
     * Convenience entry point: builds the dialog with an Activity context and shows it straight
     * away.
     */
    public static void showDialog(Activity activity) {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.show();
    }
}
