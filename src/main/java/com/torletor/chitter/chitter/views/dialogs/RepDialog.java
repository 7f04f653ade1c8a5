/*
 * Shows a reputation summary from a Trophies object: the total in the title followed by " Rep",
 * with the post, comment and top-comment counts below. Every number is formatted for the default
 * locale, and a tap on the shell view closes the dialog.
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
import com.torletor.chitter.chitter.models.Trophies;

import java.text.NumberFormat;
import java.util.Locale;

public class RepDialog extends Dialog implements View.OnClickListener {


    @Bind(R.id.dialog_title) protected TextView mTitle;
    @Bind(R.id.dialog_shell) protected View mView;
    @Bind(R.id.dialog_text_posts) TextView mPostPoints;
    @Bind(R.id.dialog_text_comments) TextView mCommentPoints;
    @Bind(R.id.dialog_text_top_comments) TextView mTopComment;

    private Trophies mTrophies;


    public RepDialog(Context context, Trophies trophies) {
        super(context);
        mTrophies = trophies;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rep);
        ButterKnife.bind(this);

        // Formatting uses the device locale's digit grouping; for example, 12345 shows as "12,345
        // Rep" in an English locale and "12.345 Rep" in a German one.
        mTitle.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(mTrophies.getTotalPoints()) + " Rep");
        mPostPoints.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(mTrophies.getPostPoints()));
        mCommentPoints.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(mTrophies.getCommentPoints()));
        mTopComment.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(mTrophies.getHighestVote()));

        // The dialog is its own listener, so onClick closes it on a tap anywhere in the shell.
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }


    /**
     * Builds and shows the dialog in one call; trophies must be non-null, because onCreate reads
     * from it.
     */
    public static void showDialog(Activity activity, Trophies trophies) {
        RepDialog dialog = new RepDialog(activity, trophies);
        dialog.show();
    }
}
