package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.torletor.chitter.chitter.R;

/**
 * Explains how hints work: shown from the hint screen's learn-more button. Any tap closes it.
 */
public class HintTutorialDialog extends HeartTutorialDialog {

    public HintTutorialDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.hint_tutorial_title);
        mText.setText(R.string.hint_tutorial_text);
    }

    public static void showDialog(Activity activity) {
        new HintTutorialDialog(activity).show();
    }
}
