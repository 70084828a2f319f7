/*
 * Carries the values of an OTP send request under the keys named in SerializedName. id,
 * CountryCode, DistributorId and DistributorMobileNo are the same names getOtp in IApiInterface
 * sends as form fields, while source, ut and username match fields sent by addAlternativeNumber
 * and uploadingDafFile. Every field starts null and changes only through its setter.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds only String and Integer fields, so Java serialization of an instance needs nothing more.
 */
public class SendOTPRequest implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Boxed Integer: left null and written by a Gson instance with default settings, the key is
     * omitted from the JSON rather than sent as zero.
     */
    @SerializedName("CountryCode")
    @Expose
    private Integer countryCode;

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

    public Integer getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(Integer countryCode) {
        this.countryCode = countryCode;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
