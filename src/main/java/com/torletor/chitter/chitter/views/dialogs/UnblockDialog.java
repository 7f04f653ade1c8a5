/*
 * Asks the user to confirm unblocking a blocked user, and on confirmation posts an UnblockUser
 * event carrying that user's ID to the shared bus. The constructor keeps the context and the
 * blocked user. onCreate inflates the layout, binds the views and fills in the title and button
 * text. The click handlers then either post and dismiss, or just dismiss.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.events.UnblockUser;
import com.torletor.chitter.chitter.models.BlockedUser;
import com.torletor.chitter.chitter.services.BusProvider;

/**
 *  Dialog for getting confirmation and sending an unblock user event to the bus.
 */
public class UnblockDialog extends Dialog {

    private Context mContext;
    private BlockedUser mBlockedUser;

    @Bind(R.id.dialog_title) protected TextView mTitle;
    @Bind(R.id.okButton) protected TextView mOkButton;

    public UnblockDialog(Context context, BlockedUser blockedUser) {
        super(context);
        mContext = context;
        mBlockedUser = blockedUser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when content
        // already exists.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_delete);
        // Binding has to follow setContentView so the ids resolve in this layout; until then
        // mTitle and mOkButton are null.
        ButterKnife.bind(this);
        mTitle.setText(String.format(mContext.getString(R.string.unblock_user),
                mBlockedUser.getUser().getName()));
        // The layout is shared with the delete alert, so the OK label is replaced with the unblock
        // text.
        mOkButton.setText(R.string.unblock);
    }

    @OnClick(R.id.okButton) protected void onClickYes() {
        BusProvider.getInstance().getBus().post(new UnblockUser(mBlockedUser.getID()));
        dismiss();
    }

    @OnClick(R.id.noButton) protected void onClickNo() {
        dismiss();
    }

    public static void showDialog(Context context, BlockedUser blockedUser) {
        UnblockDialog dialog = new UnblockDialog(context, blockedUser);
        dialog.show();
    }
}
