/*
 * Displays a tag's title, text and optional yes and no buttons in a dialog that closes on any tap
 * of the shell or either button. showDialog records a tag-click analytics event before showing it.
 * onCreate then fills the views from the tag passed to the constructor.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.models.Tag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog showing the details of a tag.
 */
public class TagDialog extends Dialog implements android.view.View.OnClickListener {
    @Bind(R.id.dialog_title) protected TextView mTitle;
    @Bind(R.id.dialog_text) protected TextView mText;
    @Bind(R.id.dialog_shell) protected View mView;
    @Bind(R.id.okButton) protected Button mOk;
    @Bind(R.id.noButton) protected Button mNo;
    private Tag mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tag);
        ButterKnife.bind(this);

        mTitle.setText(mTag.getDialogTitle());
        mText.setText(mTag.getDialogText());

        // An empty yes or no text hides that button. getYesText and getNoText must return non-null
        // strings, since isEmpty is called on them directly.
        if (mTag.getYesText().isEmpty()) {
            mOk.setVisibility(View.GONE);
        } else {
            mOk.setText(mTag.getYesText());
        }

        if (mTag.getNoText().isEmpty()) {
            mNo.setVisibility(View.GONE);
        } else {
            mNo.setText(mTag.getNoText());
        }

        // All three views share the same handler, which only dismisses, so the buttons carry no
        // separate action here.
        mView.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mNo.setOnClickListener(this);
    }

    public TagDialog(Context pActivity, Tag pTag) {
        super(pActivity);
        this.mTag = pTag;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * The tag's stripped text serves as both the analytics label and the Tag Name property. The
     * event is sent before the dialog is shown, and a JSONException just drops the property.
     */
    public static void showDialog(Context context, Tag pTag) {
        TagDialog dialog = new TagDialog(context, pTag);

        //Send analytics for the tap of the tag
        String linkText = pTag.getStrippedText();
        JSONObject props = new JSONObject();
        try {
            props.put("Tag Name", linkText);
        } catch (JSONException e) {}
        ((ChillabitApplication)context.getApplicationContext()).sendAnalytics("Navigation", "Click Tag", linkText, props);

        dialog.show();
    }
}
