/*
 * Pairs a device ID with a registration ID, serialized under the "id" and "registration_id" keys.
 * The constructor stores both values exactly as given, and there are no setters.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device {
    //region Private Members
    @Expose @SerializedName("id") private String mDeviceID;
    @Expose @SerializedName("registration_id") private String mGcmID;
    //endregion

    //region Constructor
    public Device(String deviceID, String gcmID) {
        mDeviceID = deviceID;
        mGcmID = gcmID;
    }
    //endregion

    //region Public Getters
    public String getID() {
        return mDeviceID;
    }

    public String getGCM() {
        return mGcmID;
    }
    //endregion
}
