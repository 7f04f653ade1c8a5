/*
 * Lets the user pick the gallery or the camera as an image source and starts CameraActivity from
 * the owning fragment with that choice. The constructor keeps the fragment and request code. Each
 * button puts an input_type extra, 1 for gallery and 0 for camera, starts the activity for a
 * result, then dismisses. The result therefore comes back to the fragment's onActivityResult under
 * the given code.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.views.CameraActivity;

public class CameraChooseDialog extends Dialog {

    @Bind(R.id.dialog_shell) LinearLayout mDialogShell;
    private int mResultCode;
    private Fragment mFragment;

    public CameraChooseDialog(Fragment fragment, int resultCode) {
        // The fragment must already be attached, since its activity becomes the dialog's context.
        super(fragment.getActivity());
        mFragment = fragment;
        mResultCode = resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_camera_choose);
        ButterKnife.bind(this);
        // Tapping the shell view closes the dialog without starting anything.
        mDialogShell.setOnClickListener((View v) -> dismiss());
    }

    @OnClick(R.id.galleryButton)
    protected void onClickGallery() {
        Intent intent = new Intent(mFragment.getActivity(), CameraActivity.class);
        intent.putExtra("input_type", 1);
        mFragment.startActivityForResult(intent, mResultCode);
        CameraChooseDialog.this.dismiss();
    }

    @OnClick(R.id.cameraButton)
    protected void onClickCamera() {
        Intent intent = new Intent(mFragment.getActivity(), CameraActivity.class);
        intent.putExtra("input_type", 0);
        mFragment.startActivityForResult(intent, mResultCode);
        CameraChooseDialog.this.dismiss();
    }

    public static void showDialog(Fragment fragment, int resultCode) {
        CameraChooseDialog dialog = new CameraChooseDialog(fragment, resultCode);
        dialog.show();
    }
}
