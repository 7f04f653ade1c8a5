/*
 * Shows a confirmation dialog for blocking either a reply or a post, picking its wording by the
 * item's type. The constructor stores the activity, profile handler and item, and onCreate
 * inflates the layout and binds the views through ButterKnife before any field is used. Confirming
 * sends a block request on an IO thread. On success it posts an event to the shared bus on the
 * main thread so other screens can remove the item; failures go to RestHandler.error. Both buttons
 * dismiss the dialog.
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
import com.torletor.chitter.chitter.events.RemoveDeletedPost;
import com.torletor.chitter.chitter.events.RemoveReportedComment;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.AbstractPost;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.services.BusProvider;
import com.torletor.chitter.chitter.services.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BlockDialog extends Dialog {

    @Bind(R.id.okButton) protected Button mButton;
    @Bind(R.id.dialog_text) protected TextView mMessage;
    @Bind(R.id.dialog_title) protected TextView mTitle;
    /**
     * Activity kept for error reporting in the request callbacks, which can run after the dialog
     * has closed.
     */
    private Activity mContext;
    private AbstractPost mAbstractPost;
    private ProfileHandler mProfileHandler;

    public BlockDialog(Activity context, ProfileHandler profileHandler, AbstractPost abstractPost) {
        super(context);
        mContext = context;
        mProfileHandler = profileHandler;
        mAbstractPost = abstractPost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; requesting it afterwards
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete);
        // Fills the @Bind fields; the text assignments below depend on them being set.
        ButterKnife.bind(this);
        // A Reply gets comment wording; every other AbstractPost subtype gets post wording.
        if ( mAbstractPost instanceof Reply )
        {
            mMessage.setText(R.string.block_dialog_text);
            mTitle.setText(R.string.block_dialog_title);
        }
        else
        {
            mMessage.setText(R.string.block_dialog_text_post);
            mTitle.setText(R.string.block_dialog_title_post);
        }
        mButton.setText(R.string.block_dialog_ok);
    }

    @OnClick(R.id.okButton)
    protected void onClickYes() {

        JSONObject props = new JSONObject();
        try {
            props.put("Votes", String.valueOf(mAbstractPost.getVotes()));
        } catch (JSONException e) {
        }

        // The same type test as in onCreate picks the endpoint and the removal event: a Reply
        // posts RemoveReportedComment, anything else posts RemoveDeletedPost with the item's ID.
        if ( mAbstractPost instanceof Reply )
        {
            RestClient.getEndpoints().blockComment(mProfileHandler.getToken(), mAbstractPost.getID())
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe( result -> BusProvider.getInstance().getBus().post(new RemoveReportedComment()),
                    e -> RestHandler.error(mContext, e) );
        }
        else
        {
            RestClient.getEndpoints().blockPost(mProfileHandler.getToken(), mAbstractPost.getID())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe( result -> BusProvider.getInstance().getBus().post(new RemoveDeletedPost(mAbstractPost.getID())),
                        e -> RestHandler.error(mContext, e) );
        }

        // Dismisses at once without waiting for the request; its outcome is handled only by the
        // subscribers above.
        BlockDialog.this.dismiss();
    }

    @OnClick(R.id.noButton)
    protected void onClickNo() {
        BlockDialog.this.dismiss();
    }

    public static void showDialog(Activity activity, AbstractPost abstractPost, ProfileHandler profileHandler) {
        BlockDialog dialog = new BlockDialog(activity, profileHandler, abstractPost);
        dialog.show();
    }
}
