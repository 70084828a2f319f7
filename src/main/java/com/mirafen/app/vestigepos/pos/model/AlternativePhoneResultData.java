/*
 * Maps one result row's statusCode and msg, both strings, and is read-only.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result row of the addAlternativeNumber answer.
 */
public class AlternativePhoneResultData {

    /**
     * Text here, unlike the outer answer's Integer Status, so compare it as a string and not as a
     * number.
     */
    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }
}
