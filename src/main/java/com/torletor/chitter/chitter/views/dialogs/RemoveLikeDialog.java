/*
 * Asks the user to confirm removing a like. It reuses the delete layout and replaces its title,
 * message and OK label with like-specific strings. On confirm it has the fragment send the unheart
 * call and show an empty heart, then closes.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.views.fragments.ProfileFragment;

public class RemoveLikeDialog extends Dialog {

    @Bind(R.id.okButton)
    protected Button mOkButton;
    @Bind(R.id.dialog_title)
    protected TextView mTitle;
    @Bind(R.id.dialog_text)
    protected TextView mText;

    private ProfileFragment mFragment;

    public RemoveLikeDialog(Activity activity, ProfileFragment fragment) {
        super(activity);
        mFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete);
        ButterKnife.bind(this);

        // Set after ButterKnife.bind, since the bound fields are null before it.
        mTitle.setText(getContext().getString(R.string.dialog_delete_like_title));
        mText.setText(getContext().getString(R.string.dialog_delete_like_message));
        mOkButton.setText(getContext().getString(R.string.dialog_remove));
    }

    @OnClick(R.id.okButton)
    protected void onClickYes() {
        // With no fragment there is nothing to update, so the dialog just closes.
        if(mFragment == null) {
            this.dismiss();
            return;
        }

        mFragment.sendUnheartCall();
        mFragment.setEmptyHeart();
        this.dismiss();
    }

    @OnClick(R.id.noButton)
    protected void onClickNo(){
        this.dismiss();
    }


    /**
     * Builds and shows the dialog in one step; fragment may be null, and confirming then only
     * closes it.
     */
    public static void showDialog(Activity activity, ProfileFragment fragment) {
        RemoveLikeDialog dialog = new RemoveLikeDialog(activity, fragment);
        dialog.show();
    }
}
