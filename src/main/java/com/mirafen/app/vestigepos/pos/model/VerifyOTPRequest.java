/*
 * Mirrors SendOTPRequest with DistOTP in place of CountryCode: it holds the values of an OTP check
 * under Gson keys. id, DistOTP, DistributorId and DistributorMobileNo match the form fields sent
 * by verifyOtp. Every field starts null and changes only through its setter.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds only String and Integer fields, so Java serialization of an instance needs nothing more.
 */
public class VerifyOTPRequest implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The OTP is an Integer, so a code with a leading zero such as 0427 is held as 427 and comes
     * back as "427" when turned into text.
     */
    @SerializedName("DistOTP")
    @Expose
    private Integer distOTP;

    @SerializedName("DistributorId")
    @Expose
    private String distributorId;

    @SerializedName("DistributorMobileNo")
    @Expose
    private String distributorMobileNumber;

    @SerializedName("source")
    @Expose
    private String source;

    /**
     * Named userToken in Java but written and read under the key "ut".
     */
    @SerializedName("ut")
    @Expose
    private String userToken;


    @SerializedName("username")
    @Expose
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDistributorMobileNumber() {
        return distributorMobileNumber;
    }

    public void setDistributorMobileNumber(String distributorMobileNumber) {
        this.distributorMobileNumber = distributorMobileNumber;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public Integer getDistOTP() {
        return distOTP;
    }

    public void setDistOTP(Integer distOTP) {
        this.distOTP = distOTP;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public  String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source =source;
    }
}
