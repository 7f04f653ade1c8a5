/*
 * A phone contact whose name and number serialize as "contact_name" and "number", plus a local
 * selection flag and an optional URI that carry no @Expose annotation.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsContact {

    public boolean mSelected;

    @Expose
    @SerializedName("contact_name")
    private String mName;
    @Expose
    @SerializedName("number")
    private String mNumber;
    private String mUri;

    public SmsContact(String name, String number) {
        mName = name;
        mNumber = number;
        mSelected = false;
    }

    public SmsContact(String name, String number, String uri) {
        this(name, number);
        mUri = uri;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    /**
     * Toggles instead of setting, so two calls restore the original state; ForceSelect and
     * ForceUnselect set the state outright.
     */
    public void select() {
        mSelected = !mSelected;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void ForceSelect() {
        mSelected = true;
    }

    public void ForceUnselect() {
        mSelected = false;
    }

    public String getUri() {
        return mUri;
    }

}
