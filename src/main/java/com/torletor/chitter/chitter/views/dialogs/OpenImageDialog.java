/*
 * Shows a remote image in a title-less, heavily dimmed dialog with a loading spinner, and closes
 * when the surrounding layout is tapped. The constructor keeps the context and URL. onCreate
 * inflates the layout, shows the spinner and starts a Glide load into largeBitmap. Both listener
 * callbacks hide the spinner, whether the load succeeds or fails. The public view fields are only
 * populated once onCreate has run.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.views.LoadingView;

public class OpenImageDialog extends Dialog implements View.OnClickListener{

    public Context mActivity;
    public String mUrl;
    public ImageView mImageView;
    public RelativeLayout mRelativeLayout;

    public OpenImageDialog(Context context, String url) {
        super(context);
        this.mUrl = url;
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dim runs from 0 (none) to 1 (fully dark), so 0.8 darkens whatever is behind the dialog
        // strongly.
        getWindow().setDimAmount(.8f);
        setContentView(R.layout.dialog_image);

        mImageView = (ImageView) findViewById(R.id.largeBitmap);
        final LoadingView progress = (LoadingView) findViewById(R.id.progress);
        // The spinner stays visible until the load succeeds or fails.
        progress.showLoading();
        // The stored context, not the dialog, scopes the Glide request.
        Glide.with(mActivity)
                .load(mUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.color.LoadingColor)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress.hideLoading();
                        // Returning false lets Glide go on with its normal failure handling, which
                        // here shows the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress.hideLoading();
                        // Returning false lets Glide set the loaded drawable into the image view
                        // itself.
                        return false;
                    }
                })
                .into(mImageView);

        mRelativeLayout = (RelativeLayout) this.findViewById(R.id.imageLayout);
        // A tap anywhere on imageLayout dismisses the dialog.
        mRelativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
