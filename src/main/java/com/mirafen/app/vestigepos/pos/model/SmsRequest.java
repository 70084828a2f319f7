/*
 * Builds the body of an SMS request that Gson writes as JSON, using the keys named in each
 * @SerializedName. The caller sets id, the mobile number, the log number and the distributor id,
 * plus source, ut and username. Those last three have setters only.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request to text an order's delivery mobile (SendSMSDLCP_t).
 */
public class SmsRequest implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Written under "Mobile"; the field name differs from the key, so match the key when changing
     * the request.
     */
    @SerializedName("Mobile")
    @Expose
    private String mobileNumber;
    /**
     * Serialized as "LogNo" and kept as a String, so its text goes out unchanged.
     */
    @SerializedName("LogNo")
    @Expose
    private String logNumber;
    @SerializedName("DistributorId")
    @Expose
    private String distributorId;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * Written under the short key "ut", which differs from the field name; only a setter is given.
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

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getLogNumber() {
        return logNumber;
    }

    public void setLogNumber(String logNumber) {
        this.logNumber = logNumber;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
