/*
 * Shows a hint dialog with a fixed title and text from the sent_name_dialog strings, and closes on
 * any tap. The dialog is its own click listener and registers itself on the shell view and on both
 * buttons, so tapping OK, No or the shell all do the same thing.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class EnteredNameHintDialog extends Dialog implements View.OnClickListener {
    @Bind(R.id.dialog_title)
    protected TextView mTitle;

    @Bind(R.id.dialog_text)
    protected TextView mText;

    @Bind(R.id.dialog_shell)
    protected View mView;

    @Bind(R.id.okButton)
    protected Button mOk;

    @Bind(R.id.noButton)
    protected Button mNo;


    public EnteredNameHintDialog(Context activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tag);
        ButterKnife.bind(this);
        // Listeners are set after ButterKnife.bind, because the view fields are null until binding
        // has run.
        mView.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mNo.setOnClickListener(this);
        mTitle.setText(R.string.sent_name_dialog_title);
        mText.setText(R.string.sent_name_dialog_text);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored: every registered view just dismisses the dialog.
        dismiss();
    }

    public static void showDialog(Activity activity) {
        EnteredNameHintDialog dialog = new EnteredNameHintDialog(activity);
        dialog.show();
    }
}
