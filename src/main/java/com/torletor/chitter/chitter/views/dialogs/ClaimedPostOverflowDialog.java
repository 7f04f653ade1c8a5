/*
 * Overflow menu for a post that offers either delete or report, plus a screenshot action, and
 * hands each choice to a ClaimedOverflow callback. The constructor keeps the post, the view to
 * capture and the callbacks. onCreate binds the layout and then leaves exactly one of delete or
 * report visible. Each click handler calls its callback before dismissing.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.interfaces.posts.PostActionInterfaces;
import com.torletor.chitter.chitter.models.Post;

public class ClaimedPostOverflowDialog extends Dialog {

    private Post mPost;
    private PostActionInterfaces.ClaimedOverflow mActions;
    @Bind(R.id.dialog_shell) protected View mDialog;
    @Bind(R.id.deleteButton) protected View mDeleteView;
    @Bind(R.id.reportButton) protected View mReportView;
    /**
     * The on-screen view of the post, passed unchanged to the screenshot callback.
     */
    private View mView;

    public ClaimedPostOverflowDialog (Context context, Post post, View view, PostActionInterfaces.ClaimedOverflow actions) {
        super(context);
        mPost = post;
        mActions = actions;
        mView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_claimed_post_overflow);
        ButterKnife.bind(this);
        // A post that canDelete shows delete and hides report; otherwise report stays and delete
        // is hidden, so both are never shown together.
        if (mPost.canDelete()) {
            mReportView.setVisibility(View.GONE);
        } else {
            mDeleteView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.reportButton)
    public void clickReport() {
        mActions.reportPost(mPost);
        dismiss();
    }

    @OnClick(R.id.deleteButton)
    public void clickDelete() {
        mActions.deletePost(mPost);
        dismiss();
    }

    /**
     * The online button triggers the screenshot action with the stored view and post.
     */
    @OnClick(R.id.onlineButton)
    public void clickOnline() {
        mActions.screenshot(mView, mPost);
        dismiss();
    }

    public static void showDialog(Context context, Post post, View view, PostActionInterfaces.ClaimedOverflow actions) {
        ClaimedPostOverflowDialog dialog = new ClaimedPostOverflowDialog(context, post, view, actions);
        dialog.show();
    }
}
