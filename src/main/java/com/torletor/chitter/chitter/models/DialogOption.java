/*
 * Holds a dialog option's text and sound flag read from JSON. The fields are protected, so
 * subclasses can set them directly, and the class has no setters of its own.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogOption implements Serializable {
    //region Private Members
    private static final long serialVersionUID = 2L;
    @Expose @SerializedName("text") protected String mText;
    @Expose @SerializedName("sound") protected boolean mSound;
    //endregion

    //region Public Getters
    public String getText() {
        return mText;
    }

    public boolean getSound() {
        return mSound;
    }
    //endregion
}
