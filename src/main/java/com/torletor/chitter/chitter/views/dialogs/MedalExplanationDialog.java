package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.torletor.chitter.chitter.R;

/**
 * Explains rep and the medals: shown from the medal row of the own profile. Any tap closes it.
 */
public class MedalExplanationDialog extends HeartTutorialDialog {

    public MedalExplanationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.medal_explanation_title);
        mText.setText(R.string.medal_explanation_text);
    }

    public static void showDialog(Activity activity) {
        new MedalExplanationDialog(activity).show();
    }
}
