/*
 * Shows a captured post image in a scrollable dialog with two buttons. The positive button saves
 * the bitmap to the device's media store, records a share analytics event with the post's ID, tags
 * and game type, asks the media scanner to index the saved image and opens the system share sheet
 * for it. The constructor receives the post, bitmap and context, and onCreate and onClick read
 * them later. Either button closes the dialog.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.models.Post;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareScreenShotDialog extends Dialog implements
        View.OnClickListener {

    public Context mActivity;
    public Post mPost;
    /**
     * This is the bitmap shown in the image view and saved on share; onCreate displays whatever is
     * set here when the dialog is first created.
     */
    public Bitmap mCardBitmap;

    @Bind(R.id.okButton) protected Button mYes;
    @Bind(R.id.noButton) Button mNo;
    @Bind(R.id.screenShotImageView) ImageView mCardImageView;
    @Bind(R.id.screenshot_scroll_view) ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_screenshot);
        ButterKnife.bind(this);

        mScrollView.setVerticalScrollBarEnabled(true);

        mCardImageView = (ImageView) findViewById(R.id.screenShotImageView);
        mCardImageView.setImageBitmap(mCardBitmap);

        mYes.setOnClickListener(this);
        mNo.setOnClickListener(this);
    }

    /**
     * The context owns the dialog and is also used later to reach the content resolver, send the
     * scan broadcast, start the share activity and show toasts.
     */
    public ShareScreenShotDialog(Context pActivity, Post pPost, Bitmap pCardBitmap) {
        super(pActivity);
        this.mActivity = pActivity;
        this.mPost = pPost;
        this.mCardBitmap = pCardBitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okButton: {
                // insertImage writes the bitmap into the media store and returns its URI as a
                // string, or null when the image could not be saved.
                String path = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(),
                        mCardBitmap, "", "");
                // A failed save shows a toast and skips analytics and sharing, but the break only
                // leaves the switch, so the dialog is still dismissed below.
                if (path == null) {
                    Toast.makeText(mActivity, "Unable to save the image.", Toast.LENGTH_SHORT).show();
                    break;
                }

                Uri screenshotUri = Uri.parse(path);
                // The post ID stays null in the analytics call if getID was never reached. Tags
                // and game type are only added when they are non-null, and a JSONException on any
                // put just leaves that key out.
                String postId = null;
                JSONObject props = new JSONObject();
                try {
                    postId = mPost.getID();
                    props.put("Post ID", postId);
                } catch (JSONException e) {}
                if (mPost instanceof Post) {
                    if (mPost.getStringTags() != null) {
                        try {
                            props.put("Tags", mPost.getStringTags());
                        } catch (JSONException e) {}
                    }
                    if (mPost.getGameAnalyticString() != null) {
                        try {
                            props.put("Game Type", mPost.getGameAnalyticString());
                        } catch (JSONException e) {}
                    }
                }

                ((ChillabitApplication) mActivity.getApplicationContext()).sendAnalytics("Share", "Share Screenshot", postId, props);

                // Any exception from the scan broadcast or from starting the share activity, for
                // example when no app handles the send intent, is printed, and the dialog still
                // closes.
                try {
                    final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");

                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(screenshotUri);
                    mActivity.sendBroadcast(intent);

                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

                    mActivity.startActivity(shareIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            break;
            default:
                break;
        }
        dismiss();
    }
}
