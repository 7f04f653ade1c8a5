/*
 * Reuses the dialog_got_it layout to show a title-less notice built from the issues title and
 * facebook_issues strings, and dismisses when the shell view is tapped. Unlike the other dialogs,
 * it takes an Activity and has no static showDialog, so callers construct and show it themselves.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class LoginTroubleDialog extends Dialog implements View.OnClickListener{

    @Bind(R.id.dialog_title) protected TextView mTitle;
    @Bind(R.id.dialog_text) protected TextView mText;
    @Bind(R.id.dialog_shell) protected View mView;

    public LoginTroubleDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before setContentView, which fixes the window's features.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_got_it);
        ButterKnife.bind(this);

        mView.setOnClickListener(this);
        mTitle.setText(getContext().getString(R.string.issues_dialog_title));
        mText.setText(getContext().getString(R.string.facebook_issues));
    }

    public void onClick(View view) {
        dismiss();
    }
}
