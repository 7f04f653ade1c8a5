/*
 * Confirms removing a match. On yes it sends the removal for the match's conversation to the
 * server, marks the match deleted in the shared match list and in the model, and rebuilds the
 * adapter's visible rows. It opens a report dialog when the check box is ticked. The local removal
 * happens at once, not after the server answers.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.MatchAdapter;
import com.torletor.chitter.chitter.handlers.MatchListHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.Match;
import com.torletor.chitter.chitter.services.RestClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RemoveMatchDialog extends Dialog {

    @Bind(R.id.dialog_title) protected TextView mTitle;
    @Bind(R.id.dialog_text) protected TextView mText;
    /**
     * Its checked state decides in onClickYes whether a ReportDialog follows.
     */
    @Bind(R.id.checkBlock) protected CheckBox mCheckReport;

    /**
     * Kept as an Activity because both the error report and ReportDialog are given it.
     */
    private Activity mActivity;
    private ProfileHandler mProfileHandler;
    private MatchAdapter mAdapter;
    private Match mMatch;

    public RemoveMatchDialog(Activity activity, ProfileHandler profileHandler, MatchAdapter adapter, Match match) {
        super(activity);
        mActivity = activity;
        mProfileHandler = profileHandler;
        mAdapter = adapter;
        mMatch = match;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_match);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.okButton)
    protected void onClickYes(){
        // The request runs on the io scheduler and a failure is reported when it comes. The local
        // changes below do not wait for it.
        RestClient.getEndpoints().removeRelationship(mProfileHandler.getToken(), mMatch.getConversationID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, e -> RestHandler.error(mActivity, e));

        // The match is marked in the list handler by conversation ID and on the model itself,
        // before the rows are rebuilt below, so the rebuild already sees it as deleted.
        MatchListHandler.getInstance().setDeleted(mMatch.getConversationID());
        mMatch.setDeleted();

        // Only the shown rows are replaced: the adapter's full list keeps the rows a search hides,
        // and its filter skips the deleted match.
        mAdapter.filterList(mAdapter.getAllNotDeleted(mAdapter.mMatches));

        if (mCheckReport.isChecked()) {
            // The report dialog gets this dialog's activity and the same conversation ID; the
            // removal above has already gone ahead whatever the report does.
            ReportDialog reportDialog = new ReportDialog(mActivity, mMatch.getConversationID(), mProfileHandler, true);
            reportDialog.show();
        }

        this.dismiss();
    }

    @OnClick(R.id.noButton)
    protected void onClickNo(){
        this.dismiss();
    }

    /**
     * Builds and shows the dialog; the match is removed only if the user taps yes.
     */
    public static void showDialog(Activity activity, ProfileHandler profileHandler, MatchAdapter adapter, Match match) {
        RemoveMatchDialog dialog = new RemoveMatchDialog(activity, profileHandler, adapter, match);
        dialog.show();
    }
}
