/*
 * Shows a title-less dialog with a like count and a connection count, each beside a title that
 * gets an "s" unless its count is exactly 1, and closes on a tap of the shell view. The
 * constructor only captures the counts, which are rendered in onCreate once ButterKnife.bind has
 * filled the annotated fields. showDialog builds and shows it in one call.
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

public class HeartExplanationDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.dialogLikesCount) protected TextView mLikeCount;
    @Bind(R.id.dialogConnectionsCount) protected TextView mConnectionCount;
    @Bind(R.id.titleViewLikes) protected TextView mLikesTitle;
    @Bind(R.id.titleViewConnections) protected TextView mConnectionsTitle;

    @Bind(R.id.dialog_shell) protected View mView;

    private int mLikes;
    private int mConnections;

    public HeartExplanationDialog(Context context, int likes, int connections) {
        super(context);
        mLikes = likes;
        mConnections = connections;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, because a window feature cannot be requested after content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hearts_explanation);
        ButterKnife.bind(this);

        mLikeCount.setText(String.valueOf(mLikes));
        mConnectionCount.setText(String.valueOf(mConnections));

        // Example: 0 likes shows "0" and the layout's title with "s" appended, 1 leaves the title
        // unchanged, and negative counts also get the suffix.
        if (mLikes != 1) { mLikesTitle.append("s"); }
        if (mConnections != 1) { mConnectionsTitle.append("s");}

        // The shell view is the tap target that closes the dialog through onClick.
        mView.setOnClickListener(this);
    }

    public void onClick(View view) {
        dismiss();
    }

    public static void showDialog(Activity activity, int likes, int connections) {
        HeartExplanationDialog dialog = new HeartExplanationDialog(activity, likes, connections);
        dialog.show();
    }
}
