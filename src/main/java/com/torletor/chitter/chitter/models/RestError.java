/*
 * Gson target for an error response body, exposing its "detail" text as a public field.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestError {
    @SerializedName("detail")
    @Expose
    public String detail;
}
