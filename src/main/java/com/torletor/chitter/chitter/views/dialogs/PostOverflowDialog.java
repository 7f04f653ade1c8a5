/*
 * Presents a menu of actions for one post, forwards the chosen action to a PostActions callback,
 * and then dismisses. The constructor stores the post, the callback, a view to capture, and
 * whether Snapchat sharing is offered. onCreate binds the layout and hides buttons that do not
 * apply. showDialog creates and shows the dialog in one call.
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

public class PostOverflowDialog extends Dialog {

    @Bind(R.id.dialog_shell) protected View mDialog;
    @Bind(R.id.deleteButton) protected View mDeleteView;
    @Bind(R.id.reportButton) protected View mReportView;
    @Bind(R.id.snapChatButton) protected View mSnapChatButton;

    private Post mPost;
    private PostActionInterfaces.PostActions mActions;
    /**
     * The view handed to the snapshare and screenshot actions.
     */
    private View mView;
    /**
     * When false, the Snapchat button is hidden, so clickSnapchat cannot be reached.
     */
    private boolean mShowSnapshare;

    public PostOverflowDialog (Context context, Post post, View view, PostActionInterfaces.PostActions actions, boolean showSnapshare) {
        super(context);

        mPost = post;
        mActions = actions;
        mShowSnapshare = showSnapshare;
        mView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_post_overflow);
        ButterKnife.bind(this);

        // Exactly one of delete and report stays visible: a post whose canDelete is true shows
        // delete only, and any other shows report only.
        if (mPost.canDelete()) {
            mReportView.setVisibility(View.GONE);
        } else {
            mDeleteView.setVisibility(View.GONE);
        }

        if (!mShowSnapshare) {
            mSnapChatButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.reportButton) public void clickReport() {
        // The callback runs first and the dialog closes afterwards, the same order used in all
        // four click methods.
        mActions.reportPost(mPost);
        dismiss();
    }

    @OnClick(R.id.deleteButton) public void clickDelete() {
        mActions.deletePost(mPost);
        dismiss();
    }

    @OnClick(R.id.snapChatButton) public void clickSnapchat() {
        // Passes the root of the stored view's hierarchy, whereas clickOnline passes the view
        // itself together with the post.
        mActions.snapshare(mView.getRootView());
        dismiss();
    }

    @OnClick(R.id.onlineButton) public void clickOnline() {
        mActions.screenshot(mView, mPost);
        dismiss();
    }

    public static void showDialog(Context context, Post post, View view, PostActionInterfaces.PostActions actions, boolean showSnapShare) {
        PostOverflowDialog dialog = new PostOverflowDialog(context, post, view, actions, showSnapShare);
        dialog.show();
    }
}
