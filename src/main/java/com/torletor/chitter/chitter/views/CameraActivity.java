/*
 * Portrait screen with no layout that obtains one image and returns it to its caller as a URI
 * string. The input_type extra picks the source: 0 takes a photo into a new temp JPEG in the
 * public Pictures directory, and 1 opens the gallery picker. onActivityResult turns the camera or
 * picker result into a result intent carrying the URI and a FROM_GALLERY flag, then finishes.
 * mImageUri is saved across recreation because the camera result is read back from it.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class CameraActivity extends BaseActivity {
    /**
     * Request codes that tell camera and gallery results apart in onActivityResult; they only need
     * to differ from each other.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int SELECT_REQUEST = 1337;

    /**
     * Result extra key, public so callers can read whether the image came from the gallery.
     */
    public static final String FROM_GALLERY = "FROM_GALLERY";
    private static final String URI = "URI";

    private Uri mImageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Recreated while the camera or gallery app was in front: its result is still to come.
        if (savedInstanceState != null) {
            mImageUri = savedInstanceState.getParcelable(URI);
            return;
        }

        Intent intent;
        File photo;
        // A missing extra defaults to 3, which reaches the default case: nothing is launched and
        // the activity stays open.
        Integer inputType = getIntent().getIntExtra("input_type", 3);
        switch(inputType) {
            // Camera Option
            case 0:
                // If the temp file cannot be created, the camera is not launched and the screen
                // closes with no result.
                try {
                    photo=this.createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    finish();
                    break;
                }
                intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                startActivityForResult(intent, CAMERA_REQUEST);
                // The camera writes to the file given in EXTRA_OUTPUT, so this URI is the one
                // returned on success.
                mImageUri=Uri.fromFile(photo);
                break;

            // Select from gallery
            case 1:
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // EXTRA_LOCAL_ONLY asks the picker for images already stored on the device.
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(intent, SELECT_REQUEST);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(URI, mImageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result finishes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            Intent res;

            if (requestCode == CAMERA_REQUEST) {
                res=new Intent();
                res.putExtra(URI, mImageUri.toString());
                res.putExtra(FROM_GALLERY, false);
                setResult(Activity.RESULT_OK, res);

            } else if (requestCode == SELECT_REQUEST) {
                // The picker returns a content URI, and getPath maps it to a file path. A DATA
                // value of /sdcard/DCIM/a.jpg is returned as file:/sdcard/DCIM/a.jpg. When no path
                // is found, no result is set and the caller sees a cancel.
                Uri selectedImage = data.getData();
                String string_path = getPath(selectedImage);

                if (string_path != null) {
                    String file_path = "file:" + string_path;

                    res=new Intent();
                    res.putExtra(URI, file_path);
                    res.putExtra(FROM_GALLERY, true);
                    setResult(Activity.RESULT_OK, res);
                }
            }
        } else if (requestCode == CAMERA_REQUEST && mImageUri != null) {
            // A cancelled capture leaves the temp file empty.
            new File(mImageUri.getPath()).delete();
        }
        finish();
    }

    public static File createImageFile() throws IOException {
        String imageFileName = "temp";
        // createTempFile inserts a unique string between prefix and suffix, such as
        // temp123456.jpg, so each capture gets a new file.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }


    /**
     * Resolves a content URI to a filesystem path through the DATA column. Returns null for a null
     * URI or a cursor without that column or a row, and falls back to uri.getPath() when the query
     * returns no cursor.
     */
    public String getPath(Uri uri) {
        if( uri == null ) {
            return null;
        }
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if( cursor != null ){
            String path = null;
            int column_index = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index != -1 && cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
            cursor.close();
            return path;
        }
        return uri.getPath();
    }

}
