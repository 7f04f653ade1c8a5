/*
 * Asks the user to confirm deleting a post, comment or snapshot, then carries out the deletion.
 * The constructor stores the item, the profile handler and the context. onCreate picks the title
 * and message by the item's runtime type. onClickYes, reached through the OK button, sends an
 * analytics event, issues the matching delete request with the profile token, posts the removal on
 * the event bus and closes. The No button only closes. showDialog builds and shows the dialog in
 * one step.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.events.RemoveDeletedComment;
import com.torletor.chitter.chitter.events.RemoveDeletedPost;
import com.torletor.chitter.chitter.events.RemoveDeletedSnapshot;
import com.torletor.chitter.chitter.handlers.AuthorTabHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.AbstractPost;
import com.torletor.chitter.chitter.models.ChallengeSubmission;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.services.BusProvider;
import com.torletor.chitter.chitter.services.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteDialog extends Dialog {

    @Bind(R.id.dialog_title)
    protected TextView mTitle;

    @Bind(R.id.dialog_text)
    protected TextView mMessage;

    private ProfileHandler mProfileHandler;
    /**
     * Used for the application-level analytics call and, in the comment and post branches, cast to
     * Activity in the error handler; showDialog always passes an Activity.
     */
    private Context mContext;
    /**
     * The item to delete. Its runtime class chooses both the texts and the endpoint, and any type
     * other than ChallengeSubmission or Reply is treated as a post.
     */
    private AbstractPost mAbstractPost;

    public DeleteDialog(Context activity, ProfileHandler profileHandler, AbstractPost abstractPost) {
        super(activity);
        mContext = activity;
        mProfileHandler = profileHandler;
        mAbstractPost = abstractPost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete);
        // Binding runs after setContentView so the ids in dialog_delete resolve. The setText calls
        // below rely on mTitle and mMessage being filled here.
        ButterKnife.bind(this);

        if (mAbstractPost instanceof ChallengeSubmission) {
            mMessage.setText(R.string.delete_dialog_snapshot_text);
            mTitle.setText(R.string.delete_dialog_snapshot_title);
        } else if (mAbstractPost instanceof Reply){
            mMessage.setText(R.string.delete_dialog_comment_text);
            mTitle.setText(R.string.delete_dialog_comment_title);
        } else {
            mMessage.setText(R.string.delete_dialog_post_text);
            mTitle.setText(R.string.delete_dialog_post_title);
        }
    }

    @OnClick(R.id.okButton)
    protected void onClickYes() {
        JSONObject props = new JSONObject();
        try {
            // The vote count is stored under "Votes" as a string, for example "12". If put throws,
            // props stays empty and the analytics call still goes out.
            props.put("Votes", String.valueOf(mAbstractPost.getVotes()));
        } catch (JSONException e) {
        }
        if (mAbstractPost instanceof ChallengeSubmission) {
            ( (ChillabitApplication) mContext.getApplicationContext()).sendAnalytics(
                "Interaction",
                "Delete Snapshot",
                null,
                props
            );

            // The request is subscribed on the io scheduler and results arrive on the main thread.
            // Both callbacks in this branch do nothing with the result or the error.
            RestClient.getEndpoints()
                .deleteSubmission(
                    mProfileHandler.getToken(),
                    mAbstractPost.getID()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    result -> {

                    },
                    throwable -> {

                    }
                );
            // The submission is removed from the author tab's store and the event is posted right
            // after subscribing, without waiting for the server's reply.
            AuthorTabHandler.getInstanceForUser().removeChallengeSubmission(mAbstractPost.getID());
            BusProvider.getInstance().getBus().post(new RemoveDeletedSnapshot(mAbstractPost.getID()));
        } else if (mAbstractPost instanceof Reply) {
            ( (ChillabitApplication) mContext.getApplicationContext()).sendAnalytics(
                "Interaction",
                "Delete Comment",
                null,
                props
            );

            // In this branch, errors are passed to RestHandler.error with the context cast to
            // Activity.
            RestClient.getEndpoints()
                    .deleteComment(
                        mProfileHandler.getToken(),
                        mAbstractPost.getID()
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                    }, e -> RestHandler.error((Activity) mContext, e));
            // Posted immediately after subscribing, so bus listeners see the removal before the
            // server answers.
            BusProvider.getInstance().getBus().post(new RemoveDeletedComment(mAbstractPost.getID()));
        } else {
            ( (ChillabitApplication) mContext.getApplicationContext()).sendAnalytics(
                "Interaction",
                "Delete Post",
                null,
                props
            );

            RestClient.getEndpoints()
                .deletePost(
                    mProfileHandler.getToken(),
                    mAbstractPost.getID()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, e -> RestHandler.error((Activity) mContext, e));
            BusProvider.getInstance().getBus().post(new RemoveDeletedPost(mAbstractPost.getID()));
        }
        dismiss();
    }

    @OnClick(R.id.noButton)
    protected void onClickNo() {
        dismiss();
    }

    /**
     * The arguments come in a different order from the constructor's, with the post before the
     * handler.
     */
    public static void showDialog(Activity activity, AbstractPost abstractPost, ProfileHandler profileHandler) {
        DeleteDialog dialog = new DeleteDialog(activity, profileHandler, abstractPost);
        dialog.show();
    }

}
