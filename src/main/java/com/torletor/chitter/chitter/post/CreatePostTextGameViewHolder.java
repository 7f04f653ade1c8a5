/*
 * Holds the text-game composer's caption EditText and focus-thief view, which ButterKnife fills on
 * construction, for TextGamePostPresenter to read and defocus.
 */
package com.torletor.chitter.chitter.post;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class CreatePostTextGameViewHolder implements CreatePostInterfaces.iCaptionHolder
{
    @Bind(R.id.component_text) EditText mCaption;
    @Bind(R.id.focus_thief) View mFocusThief;

    public CreatePostTextGameViewHolder(View root)
    {
        // Both fields are null until this bind completes.
        ButterKnife.bind(this, root);
    }

    @Override public EditText getCaption() {return mCaption;}
    public View getFocusThief() {return mFocusThief;}
}
