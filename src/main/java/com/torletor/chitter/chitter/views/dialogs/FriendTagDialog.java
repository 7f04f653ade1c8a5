/*
 * Shows an explanation in the dialog_got_it layout, with the title and text taken from string
 * resources, and closes when the shell view is tapped. The only listener registered is the dialog
 * itself, on the shell, so onClick always dismisses.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class FriendTagDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.dialog_title)
    protected TextView mTitle;

    @Bind(R.id.dialog_text)
    protected TextView mText;

    @Bind(R.id.dialog_shell)
    protected View mView;


    public FriendTagDialog(Context activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_got_it);
        ButterKnife.bind(this);
        mView.setOnClickListener(this);
        // The texts are set after ButterKnife.bind, which is what makes mTitle and mText non-null.
        // Each string is resolved through getContext() before it is set.
        mTitle.setText(getContext().getString(R.string.friend_tag_dialog_title));
        mText.setText(getContext().getString(R.string.friend_tag_dialog_explanation));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public static void showDialog(Activity activity) {
        FriendTagDialog dialog = new FriendTagDialog(activity);
        dialog.show();
    }
}
