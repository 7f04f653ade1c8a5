/*
 * Gson-bound referral message whose title, body and referral count are returned exactly as
 * deserialized, so absent keys give null strings and a zero count.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Referral extends ApiObject {

    @Expose
    @SerializedName("body")
    private String mBody;
    @Expose
    @SerializedName("title")
    private String mTitle;
    @Expose
    @SerializedName("referral_count")
    private int mReferralCount;

    public String getBody() {
        return mBody;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getCount() {
        return mReferralCount;
    }

}
