/*
 * Presenters for three kinds of post composer: a caption post with an optional picture, a
 * text-only game post, and a poll with two images. Each presenter wraps a view holder built from
 * the root view. fillFragment sets up the fields through CreatePostHelpers, and isValid checks the
 * input. submitPost builds an AbstractPostUpload and hands it to an AbstractPostUploader along
 * with the matching monitor from CreatePostUploaderMonitors. The shared iUICallbacks object
 * supplies the game, fragment, endpoint and friend-tag state, and it learns the upload's outcome
 * through that monitor.
 */
package com.torletor.chitter.chitter.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torletor.chitter.chitter.games.Game;
import com.torletor.chitter.chitter.interfaces.posts.AbstractPostUploader;
import com.torletor.chitter.chitter.models.gson.AbstractPostUpload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePostPresenters
{
    /**
     * Caption post with at most one picture; the image and text helpers both get this presenter
     * and the same callbacks it keeps.
     */
    public static class ClassicPostPresenter implements
            CreatePostInterfaces.iUIPresenter,
            CreatePostInterfaces.iValidator
    {
        CreatePostViewHolder mVH;

        CreatePostHelpers.ImageHelper mImageHelper;
        CreatePostHelpers.EditTextHelper mEditTextHelper;

        CreatePostInterfaces.iUICallbacks mCallbacks;

        public ClassicPostPresenter(View rootView,
                                    CreatePostInterfaces.iUICallbacks callbacks)
        {
            mVH = new CreatePostViewHolder(rootView);

            mImageHelper = new CreatePostHelpers.ImageHelper(this, callbacks);
            mEditTextHelper = new CreatePostHelpers.EditTextHelper(this, callbacks);

            mCallbacks = callbacks;
        }

        @Override
        public void fillFragment()
        {
            // getGame must return a game before fillFragment runs, because its hints are read
            // without a null check.
            Game game = mCallbacks.getGame();

            mImageHelper.configureImage(mVH);
            mEditTextHelper.configureEditText(mVH, game.getHints());
        }

        @Override
        public void defocusCursor()
        {
            // Making the focus thief focusable first gives focus somewhere to land once the
            // caption gives it up, which takes the cursor out of the caption.
            mVH.getFocusThief().setFocusable(true);
            mVH.getFocusThief().setFocusableInTouchMode(true);
            mVH.getCaption().clearFocus();
        }

        @Override
        public void loadImage(int requestCode, Intent data)
        {
            // The request code is ignored because this layout has only one image slot.
            mImageHelper.loadImage(mVH, data);
        }

        @Override
        public boolean isValid()
        {
            // Either part on its own is enough: an empty caption with a picture passes, as does
            // text with no picture.
            return !TextUtils.isEmpty(mVH.getCaption().getText())
                    || mVH.getURI() != null;
        }

        @Override
        public void submitPost()
        {
            if (mVH != null)
            {
                // These extra properties travel with the upload and reach returnSuccess in
                // BasicUploadMonitor.finishUploading. If put throws, the trace is printed and the
                // upload goes on without the flag.
                JSONObject props = new JSONObject();
                try
                {
                    props.put("From Gallery", mVH.isFromGallery());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                AbstractPostUpload upload = new AbstractPostUpload(mVH.getCaption().getText().toString(),
                        mVH.getURI(), mCallbacks.isFriendTagOn(), props);
                // The monitor drives the UI during the upload and builds the picture REST call in
                // getObservable.
                CreatePostUploaderMonitors.PostUploadMonitor monitor = new CreatePostUploaderMonitors.PostUploadMonitor(mCallbacks);
                AbstractPostUploader uploader = new AbstractPostUploader(monitor);
                uploader.uploadAbstractPost(upload);
            }
        }
    }

    /**
     * Text-only game composer: it has no image helper, and its upload carries no image.
     */
    public static class TextGamePostPresenter implements
            CreatePostInterfaces.iUIPresenter,
            CreatePostInterfaces.iValidator
    {
        CreatePostTextGameViewHolder mVH;

        CreatePostHelpers.EditTextHelper mEditTextHelper;

        CreatePostInterfaces.iUICallbacks mCallbacks;

        public TextGamePostPresenter(View rootView, CreatePostInterfaces.iUICallbacks callbacks)
        {
            mVH = new CreatePostTextGameViewHolder(rootView);

            mEditTextHelper = new CreatePostHelpers.EditTextHelper(this, callbacks);

            mCallbacks = callbacks;
        }

        @Override
        public void fillFragment()
        {
            Game game = mCallbacks.getGame();

            mEditTextHelper.configureEditText(mVH, game.getHints());
        }

        @Override
        public void defocusCursor()
        {
            if(mVH != null)
            {
                mVH.getFocusThief().setFocusable(true);
                mVH.getFocusThief().setFocusableInTouchMode(true);
                mVH.getCaption().clearFocus();
            }
        }

        @Override
        public void submitPost()
        {
            if(mVH != null)
            {
                // The null second argument means no image goes with the text.
                AbstractPostUpload upload = new AbstractPostUpload(mVH.getCaption().getText().toString(), null);
                // The text-game monitor sends the game type with the caption, to a domain or topic
                // endpoint.
                CreatePostUploaderMonitors.TextGameUploadMonitor monitor = new CreatePostUploaderMonitors.TextGameUploadMonitor(mCallbacks);
                AbstractPostUploader uploader = new AbstractPostUploader(monitor);
                uploader.uploadAbstractPost(upload);
            }
        }

        /**
         * Text games take no image, so image results are dropped.
         */
        @Override
        public void loadImage(int requestCode, Intent data) {}

        @Override
        public boolean isValid()
        {
            // Only the caption counts toward validity here.
            return !TextUtils.isEmpty(mVH.getCaption().getText());
        }
    }

    /**
     * Poll composer with two side-by-side zoomable images and a caption. On submit, both images
     * are flattened into one JPEG before the upload.
     */
    public static class PollPostPresenter implements
            CreatePostInterfaces.iUIPresenter,
            CreatePostInterfaces.iValidator
    {
        CreatePollViewHolder mVH;

        CreatePostHelpers.ZoomableImageHelper mImageHelper;
        CreatePostHelpers.FlashingHintsEditTextHelper mEditTextHelper;

        CreatePostInterfaces.iUICallbacks mCallbacks;

        public PollPostPresenter(View rootView,
                                    CreatePostInterfaces.iUICallbacks callbacks)
        {
            mVH = new CreatePollViewHolder(rootView);

            mImageHelper = new CreatePostHelpers.ZoomableImageHelper(this, callbacks);
            mEditTextHelper = new CreatePostHelpers.FlashingHintsEditTextHelper(this, callbacks);

            mCallbacks = callbacks;
        }

        @Override
        public void fillFragment()
        {
            Game game = mCallbacks.getGame();

            DisplayMetrics displaymetrics = new DisplayMetrics();
            mCallbacks.getFragment().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Worked example: on a 1080 px wide screen at density 3, padding is 45 px, so width =
            // 1080 - 90 = 990 and height = (990 / 2) * 1.3 = 643.5, truncated to 643.
            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displaymetrics);
            int width = displaymetrics.widthPixels - (padding * 2);
            int height = (int)((width/2f) * 1.3);

            // Each view ends up half the computed width (495 px in the example above), so the two
            // images fill the row together.
            setImageViewDimensions(mVH.getZoomableImageHolder1().getImageView(), width, height);
            setImageViewDimensions(mVH.getZoomableImageHolder2().getImageView(), width, height);

            mImageHelper.configureImage(mVH.getZoomableImageHolder1());
            mImageHelper.configureImage(mVH.getZoomableImageHolder2());
            mEditTextHelper.configureEditText(mVH, game.getHints());
        }

        private void setImageViewDimensions(ImageView imageView, int width, int height)
        {
            // The cast requires each image view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            params.height = height;
            params.width = width/2;
            imageView.setLayoutParams(params);
        }

        @Override
        public void defocusCursor()
        {
            mVH.getFocusThief().setFocusable(true);
            mVH.getFocusThief().setFocusableInTouchMode(true);
            mVH.getCaption().clearFocus();
        }

        @Override
        public void loadImage(int requestCode, Intent data)
        {
            // The request code selects which of the two image holders receives the picked image.
            mImageHelper.loadImage(mVH.getImageHolderForCode(requestCode), data);
        }

        @Override
        public boolean isValid()
        {
            // All three parts are required, unlike the classic post, which needs only one of its
            // two.
            return !TextUtils.isEmpty(mVH.getCaption().getText())
                    && mVH.getZoomableImageHolder1().getURI() != null
                    && mVH.getZoomableImageHolder2().getURI() != null;
        }

        /**
         * Each image view is drawn at its laid-out size into its own bitmap, and the two are
         * placed side by side. The result is as wide as both and as tall as the first; for
         * example, two 495x643 views give 990x643. A view with zero width or height makes
         * createBitmap throw, so this must run after layout.
         */
        private Bitmap getBitmap()
        {
            View v1 = mVH.getZoomableImageHolder1().getImageView();
            View v2 = mVH.getZoomableImageHolder2().getImageView();
            Bitmap bmp = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(Color.WHITE);
            v1.draw(canvas);

            Bitmap bmp2 = Bitmap.createBitmap(v2.getWidth(), v2.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bmp2);
            v2.draw(canvas2);


            int width = bmp.getWidth() + bmp2.getWidth();
            Bitmap bitmap3 = Bitmap.createBitmap(width, bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas3 = new Canvas(bitmap3);
            canvas3.drawBitmap(bmp, 0f, 0f, null);
            canvas3.drawBitmap(bmp2, bmp.getWidth(), 0f, null);

            return bitmap3;
        }

        /**
         * The bitmap is compressed in memory at JPEG quality 100, then written to a new temp file
         * with the "temp" prefix in the shared Pictures directory. The file's URI is returned as a
         * string. Any IOException while creating or writing the file leaves the result null.
         */
        private String getURIForBitmap(Bitmap newBitmap)
        {
            String t = "temp";
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String url = null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] bitmapData = bytes.toByteArray();
            try
            {
                File file = File.createTempFile(t, ".jpg", path);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(bitmapData);
                    fos.flush();
                }
                url = Uri.fromFile(file).toString();
            }
            catch (IOException ignored)
            {

            }
            return url;
        }

        @Override
        public void submitPost()
        {
            // If isValid fails, nothing happens and no message is shown.
            if(isValid())
            {
                Bitmap newBitmap = getBitmap();
                String uri = getURIForBitmap(newBitmap);
                // The monitor is built before the null check so that the image-error toast and the
                // spinner reset can go through it.
                CreatePostUploaderMonitors.PollUploadMonitor monitor = new CreatePostUploaderMonitors.PollUploadMonitor(mCallbacks);
                // Without the combined image there is no poll to upload, so the image error shows
                // instead.
                if(uri == null)
                {
                    Log.e("Test", "Combined URL is null");
                    monitor.showImageError();
                    return;
                }

                // The combined image's file URI stands in for the two separate images.
                AbstractPostUpload upload = new AbstractPostUpload(mVH.getCaption().getText().toString(), uri);
                AbstractPostUploader uploader = new AbstractPostUploader(monitor);
                uploader.uploadAbstractPost(upload);
            }
        }

    }
}
