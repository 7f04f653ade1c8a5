/*
 * Shows the rules layout. OK posts a SubmitPost event on the bus and closes the dialog. The
 * full-rules link opens RulesActivity and leaves the dialog open. All visible text comes from the
 * layout, since onCreate sets nothing after binding.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.events.SubmitPost;
import com.torletor.chitter.chitter.services.BusProvider;
import com.torletor.chitter.chitter.views.RulesActivity;

public class GotItDialog extends Dialog {

    /**
     * Kept so that the Intent can be built and RulesActivity started from the context the dialog
     * was created with.
     */
    Context mContext;

    /**
     * May stay null, because the binder looks it up as optional; nothing in this class reads it.
     */
    @Nullable
    @Bind(R.id.dialog_title)
    protected TextView mTitle;

    public GotItDialog(Context activity) {
        super(activity);
        mContext = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rules);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.okButton)
    protected void onClickYes() {
        BusProvider.getInstance().getBus().post(new SubmitPost());
        dismiss();
    }

    @OnClick(R.id.rules_dialog_full_rules_link)
    public void gotToRulesActivity(){
        Intent intent = new Intent(mContext, RulesActivity.class);
        mContext.startActivity(intent);
    }


    public static void showDialog(Context context) {
        GotItDialog dialog = new GotItDialog(context);
        dialog.show();
    }
}
