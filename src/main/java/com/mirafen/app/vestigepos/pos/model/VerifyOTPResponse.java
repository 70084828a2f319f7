/*
 * Holds the parsed OTP check reply: Gson reads "Status" into status and "Result" into
 * VerifyOTPData rows. Either stays null when the reply lacks that key.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to verifyOtp: the verification result.
 */
public class VerifyOTPResponse {

    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Result")
    @Expose
    private ArrayList<VerifyOTPData> result;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<VerifyOTPData> getResult() {
        return result;
    }
}
