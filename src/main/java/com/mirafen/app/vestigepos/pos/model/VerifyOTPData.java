/*
 * Holds one row of the OTP check reply: Gson fills status from "Status" and oTP from "OTP". Status
 * is an Integer, so it is null when the row omits it.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result row of the verifyOtp answer.
 */
public class VerifyOTPData {

    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("OTP")
    @Expose
    private String oTP;

    public Integer getStatus() {
        return status;
    }

    public String getOTP() {
        return oTP;
    }
}
