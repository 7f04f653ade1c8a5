/*
 * Shows a fixed, title-less dialog about hearts by filling the shared dialog_got_it layout with
 * the heart title and explanation strings, and dismisses on any tap of the shell view. The bound
 * fields are only usable after ButterKnife.bind in onCreate. showDialog constructs and shows it in
 * one call.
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

public class HeartTutorialDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.dialog_title) protected TextView mTitle;
    @Bind(R.id.dialog_text) protected TextView mText;
    @Bind(R.id.dialog_shell) protected View mView;

    public HeartTutorialDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before setContentView, because requesting a window feature after content is
        // set throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_got_it);
        ButterKnife.bind(this);

        mView.setOnClickListener(this);
        // Both strings are resolved through the dialog's context, so they follow that context's
        // resources and locale.
        mTitle.setText(getContext().getString(R.string.heart_dialog_title));
        mText.setText(getContext().getString(R.string.heart_dialog_explanation));
    }

    public void onClick(View view) {
        dismiss();
    }

    public static void showDialog(Activity activity) {
        HeartTutorialDialog dialog = new HeartTutorialDialog(activity);
        dialog.show();
    }
}
