/*
 * Holds the parsed OTP reply: Gson reads "Status" into status and "Result" into SendOTPData rows.
 * Either stays null when the reply lacks that key.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to getOtp: the OTP sent to the mobile.
 */
public class SentOTPResponse {

    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Result")
    @Expose
    private ArrayList<SendOTPData> result;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<SendOTPData> getResult() {
        return result;
    }
}
