package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * OTP row of the getOtp answer; Serializable so it can travel as the OTP_DATA extra.
 */
public class SendOTPData implements Serializable {

    @SerializedName("DistOTP")
    @Expose
    private String distOTP;

    public String getDistOTP() {
        return distOTP;
    }
}
