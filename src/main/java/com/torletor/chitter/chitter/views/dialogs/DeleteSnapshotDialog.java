/*
 * Confirms the deletion of a challenge submission using fixed snapshot texts. On OK it posts a
 * RemoveDeletedSnapshot event carrying the submission's ID and then closes. Unlike DeleteDialog,
 * it sends no server request and no analytics, so the bus event is its only effect.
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
import com.torletor.chitter.chitter.events.RemoveDeletedSnapshot;
import com.torletor.chitter.chitter.models.ChallengeSubmission;
import com.torletor.chitter.chitter.services.BusProvider;

public class DeleteSnapshotDialog extends Dialog {

    @Bind(R.id.dialog_title)
    protected TextView mTitle;

    @Bind(R.id.dialog_text)
    protected TextView mMessage;

    private ChallengeSubmission mChallengeSubmission;

    public DeleteSnapshotDialog(Context activity, ChallengeSubmission challengeSubmission) {
        super(activity);
        mChallengeSubmission = challengeSubmission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete);
        ButterKnife.bind(this);

        mMessage.setText(R.string.delete_dialog_snapshot_text);
        mTitle.setText(R.string.delete_dialog_snapshot_title);
    }

    @OnClick(R.id.okButton)
    protected void onClickYes() {
        // The ID is read only when OK is tapped, so the submission passed in must stay non-null
        // for as long as the dialog is open.
        BusProvider.getInstance().getBus().post(new RemoveDeletedSnapshot(mChallengeSubmission.getID()));
        dismiss();
    }

    @OnClick(R.id.noButton)
    protected void onClickNo() {
        dismiss();
    }

    /**
     * Accepts any Context, because nothing in this class casts it to Activity.
     */
    public static void showDialog(Context context, ChallengeSubmission challengeSubmission) {
        DeleteSnapshotDialog dialog = new DeleteSnapshotDialog(context, challengeSubmission);
        dialog.show();
    }

}
