/*
 * Lets the user choose between the camera and the gallery for a snapshot challenge, then opens
 * CameraActivity with the chosen input type. onCreate adjusts the buttons from the challenge's
 * gallery and camera flags. Each click handler launches the activity for a result through the
 * fragment when one was given, otherwise through the activity. The dialog does not close itself
 * after a choice; a tap on the outer shell dismisses it.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.models.SnapshotChallenge;
import com.torletor.chitter.chitter.views.CameraActivity;

public class SnapshotChooseDialog extends Dialog {
    @Bind(R.id.dialog_title)
    TextView mDialogTitle;

    @Bind(R.id.snapshot_dialog_camera_icon)
    ImageView mSnapshotDialogCameraIcon;

    @Bind(R.id.snapshot_dialog_camera_icon_disabled)
    ImageView mSnapshotDialogCameraIconDisabled;

    @Bind(R.id.snapshot_dialog_camera_text)
    TextView mSnapshotDialogCameraText;

    @Bind(R.id.cameraButton)
    LinearLayout mCameraButton;

    @Bind(R.id.snapshot_dialog_gallery_icon)
    ImageView mSnapshotDialogGalleryIcon;

    @Bind(R.id.snapshot_dialog_gallery_icon_disabled)
    ImageView mSnapshotDialogGalleryIconDisabled;

    @Bind(R.id.snapshot_dialog_gallery_text)
    TextView mSnapshotDialogGalleryText;

    @Bind(R.id.galleryButton)
    LinearLayout mGalleryButton;

    @Bind(R.id.dialog_shell)
    LinearLayout mDialogShell;

    public Activity mActivity;
    public Fragment mFragment;
    public SnapshotChallenge mSnapshotChallenge;

    /**
     * pFragment may be null. pActivity is always the dialog's context and supplies the colors, so
     * it must be non-null.
     */
    public SnapshotChooseDialog(Fragment pFragment, Activity pActivity, SnapshotChallenge pSnapshotChallenge) {
        super(pActivity);
        this.mFragment = pFragment;
        this.mActivity = pActivity;
        this.mSnapshotChallenge = pSnapshotChallenge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_snapshot_choose);
        ButterKnife.bind(this);

        mDialogShell.setOnClickListener(v -> dismiss());

        // Gallery permission is checked first. If the challenge allows neither source, only this
        // branch runs, so the gallery is disabled while the camera stays usable. This branch also
        // hides the camera's disabled icon so the camera shows its normal one.
        if (!mSnapshotChallenge.isGalleryAllowed()) {
            mDialogTitle.setText(R.string.snapshot_camera_only);
            mSnapshotDialogGalleryIcon.setVisibility(View.GONE);
            mSnapshotDialogGalleryIconDisabled.setVisibility(View.VISIBLE);
            mSnapshotDialogCameraIconDisabled.setVisibility(View.GONE);
            mSnapshotDialogGalleryText.setTextColor(ContextCompat.getColor(mActivity, R.color.IconGray));
            // Clickability is turned off after ButterKnife.bind, because bind's setOnClickListener
            // call would otherwise make the button clickable again.
            mGalleryButton.setClickable(false);
        }
        else if (!mSnapshotChallenge.isCameraAllowed()) {
            mDialogTitle.setText(R.string.snapshot_gallery_only);
            mSnapshotDialogCameraIcon.setVisibility(View.GONE);
            mSnapshotDialogCameraIconDisabled.setVisibility(View.VISIBLE);
            mSnapshotDialogGalleryIconDisabled.setVisibility(View.GONE);
            mSnapshotDialogCameraText.setTextColor(ContextCompat.getColor(mActivity, R.color.IconGray));
            mCameraButton.setClickable(false);
        } else {
            // With both sources allowed, the title is hidden and both buttons keep their bound
            // listeners.
            mDialogTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Input type 1 asks CameraActivity for gallery input and 0 asks for the camera. Both use
     * request code 8, so the code alone does not reveal which was chosen. Starting through the
     * fragment routes the result to the fragment's onActivityResult.
     */
    @OnClick(R.id.galleryButton)
    protected void onClickGallery() {

        if(mFragment != null) {
            Intent intent = new Intent(mFragment.getContext(), CameraActivity.class);
            // Put extra to tell it we want gallery input
            intent.putExtra("input_type", 1);
            mFragment.startActivityForResult(intent, 8);
        } else {
            Intent intent = new Intent(mActivity, CameraActivity.class);
            intent.putExtra("input_type", 1);
            mActivity.startActivityForResult(intent, 8);
        }
    }

    /**
     * Mirrors onClickGallery with input type 0, and uses the fragment's context for the intent
     * when a fragment is present.
     */
    @OnClick(R.id.cameraButton)
    protected void onClickCamera() {
        if(mFragment != null) {
            Intent intent = new Intent(mFragment.getContext(), CameraActivity.class);
            intent.putExtra("input_type", 0);
            mFragment.startActivityForResult(intent, 8);
        }
        else
        {
            Intent intent = new Intent(mActivity, CameraActivity.class);
            intent.putExtra("input_type", 0);
            mActivity.startActivityForResult(intent, 8);
        }
    }

    /**
     * Builds and shows the dialog in one step; the layout is inflated later, in onCreate, when the
     * dialog is first shown.
     */
    public static void showDialog(Fragment fragment, Activity activity, SnapshotChallenge snapshotChallenge) {
        SnapshotChooseDialog dialog = new SnapshotChooseDialog(fragment, activity, snapshotChallenge);
        dialog.show();
    }
}
