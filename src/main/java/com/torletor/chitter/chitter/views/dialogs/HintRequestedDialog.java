package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.torletor.chitter.chitter.R;

/**
 * Confirms that a hint was requested: shown after the hint screen sends its request. Any tap closes it.
 */
public class HintRequestedDialog extends HeartTutorialDialog {

    public HintRequestedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.hint_requested_title);
        mText.setText(R.string.hint_requested_text);
    }

    public static void showDialog(Activity activity) {
        new HintRequestedDialog(activity).show();
    }
}
