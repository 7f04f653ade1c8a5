/*
 * Uploads a post, with or without a picture or GIF, and guards against repeated taps and
 * overlapping uploads. uploadAbstractPost checks the model, reports the uploading state through
 * the UI monitor, and has Glide load the attached URI as GIF or bitmap bytes. sendPostRequest
 * writes those bytes to a file in the app's files directory, wraps it as a TypedFile, and
 * subscribes to the monitor's Observable on the io scheduler, delivering the result or error on
 * the main thread. mIsUploading is set at the start and cleared on each ending path shown here, so
 * any new ending path must also reset it. The subscription is handed to the monitor.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AbstractPostUploader {
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds, which wall-clock changes do
     * not affect.
     */
    private long mLastClickTime = 0;
    private boolean mIsUploading = false;
    private AbstractPostUIMonitor mUIMonitor;

    public AbstractPostUploader(AbstractPostUIMonitor uiMonitor)
    {
        mUIMonitor = uiMonitor;
    }

    public void uploadAbstractPost(final AbstractPostUploadModel upload)
    {
        // Taps less than 1500 ms after the last accepted one are dropped. Example: if the last tap
        // was at 10000, a tap at 11200 returns here, and a tap at 11600 goes on and becomes the
        // new reference.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
            return;
        }
        // Updated even when the next check rejects the tap because an upload is still running.
        mLastClickTime = SystemClock.elapsedRealtime();

        if (mIsUploading) {
            return;
        }
        mIsUploading = true;

        mUIMonitor.setStateUploading();

        // An empty post has already been shown as uploading, so showEmptyError follows
        // setStateUploading here.
        if (upload.isEmpty()) {
            mUIMonitor.showEmptyError();
            mIsUploading = false;
            return;
        }

        // Size in pixels that the Glide target requests when loading the attachment as bytes.
        final int uploadWidth = 800;
        final int uploadHeight = 800;

        // The gif and the picture are both sent once loaded; one that fails to load shows the image
        // error and ends the upload.
        SimpleTarget<byte[]> sendWhenLoaded = new SimpleTarget<byte[]>(uploadWidth, uploadHeight) {
            @Override
            public void onResourceReady(byte[] data, GlideAnimation anim) {
                sendPostRequest(upload, data);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                mUIMonitor.showImageError();
                mIsUploading = false;
            }
        };

        // The GIF branch wins when the model reports both a GIF and an image.
        if (upload.hasGif()) {
            Glide.with(mUIMonitor.getContext())
                .load(upload.getUri())
                .asGif()
                .toBytes()
                .into(sendWhenLoaded);
        }
        else if (upload.hasImage()) {
            //Bitmap Upload
            Glide.with(mUIMonitor.getContext())
                    .load(upload.getUri())
                    .asBitmap()
                    .toBytes()
                    .into(sendWhenLoaded);
        }
        else {
            Log.e("Test", "No Image or Gif");
            // With no attachment, an empty byte array is passed; sendPostRequest picks no file, so
            // the observable receives a null TypedFile.
            sendPostRequest(upload, new byte[0]);
        }
    }

    private void sendPostRequest(AbstractPostUploadModel upload, byte[] data) {
        File file = null;

        // Same order of checks as in uploadAbstractPost; each upload overwrites the same
        // result.gif or result.jpg file.
        if (upload.hasGif()) {
            file = new File(mUIMonitor.getContext().getApplicationContext().getFilesDir(), "result.gif");
        } else if (upload.hasImage()) {
            file = new File(mUIMonitor.getContext().getApplicationContext().getFilesDir(), "result.jpg");
        }

        TypedFile typed = null;

        if (file != null) {
            try {
                try (OutputStream os = new FileOutputStream(file)) {
                    os.write(data);
                    os.flush();
                }
                typed = new TypedFile("image/*", file);
            } catch (Exception e) {
                Log.e("Test", "Error uploading file: " + e.getMessage());
                mUIMonitor.showImageError();
                mIsUploading = false;
                return;
            }
        }

        Subscription subscription = mUIMonitor.getObservable(upload, typed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            mUIMonitor.finishUploading(result, upload);
                            mIsUploading = false;
                        },
                        e -> {
                            mUIMonitor.showUploadError((Throwable) e);
                            mIsUploading = false;
                        });
        // The monitor receives the subscription so it can keep or cancel the request.
        mUIMonitor.setSubscription(subscription);
    }

    public interface AbstractPostUploadModel {
        boolean hasGif();
        boolean hasImage();
        ArrayList<String> getTags();
        ArrayList<String> getFriendTagAnalytics();
        String getText();
        String getUri();
        JSONObject getProps();
        boolean isEmpty();
    }

    public interface AbstractPostUIMonitor<T> {
        Context getContext();

        void showEmptyError();
        void setStateUploading();
        void showImageError();
        Observable<T> getObservable(AbstractPostUploadModel uploadData, TypedFile typed);
        void setSubscription(Subscription s);
        void showUploadError(Throwable e);
        void finishUploading(T data, AbstractPostUploadModel uploadData);
    }
}
