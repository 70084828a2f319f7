/*
 * Describes one stock point as Gson reads it: log number and address, boid, location code and
 * three phone numbers. Key casing differs from field to field (LogNo, boid, mobileNumber), and
 * Gson matches each key exactly as written, so the annotations cannot be made uniform without
 * breaking parsing. All values are strings, and a missing key leaves its field null.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockPointData {
    /**
     * The key "LogNo" maps to logNumber; it is the same name the form methods in IApiInterface use
     * for their LogNo field.
     */
    @SerializedName("LogNo")
    @Expose
    private String logNumber;
    @SerializedName("LogAddress")
    @Expose
    private String logAddress;
    @SerializedName("boid")
    @Expose
    private String boid;
    @SerializedName("LocationCode")
    @Expose
    private String locationCode;
    @SerializedName("BranchMobNo")
    @Expose
    private String branchMobNo;
    /**
     * Phone numbers are kept as text, so leading zeros and a plus sign survive.
     */
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    /**
     * The key "alternateMobileNumber" differs from the field name, and addAlternativeNumber sends
     * its number in a field called alternateContactNo, so the three names do not line up.
     */
    @SerializedName("alternateMobileNumber")
    @Expose
    private String alternativeMobileNumber;

    /**
     * @return The logAddress
     */
    public String getLogAddress() {
        return logAddress;
    }

    /**
     * @param logAddress The logAddress
     */
    public void setLogAddress(String logAddress) {
        this.logAddress = logAddress;
    }

    /**
     * @return The logNumber
     */
    public String getLogNumber() {
        return logNumber;
    }

    /**
     * @param logNumber The LogNo
     */
    public void setLogNumber(String logNumber) {
        this.logNumber = logNumber;
    }

    /**
     * @return The boid
     */
    public String getBoid() {
        return boid;
    }

    /**
     * @param boid The boid
     */
    public void setBoid(String boid) {
        this.boid = boid;
    }

    /**
     * @return The locationCode
     */
    public String getLocationCode() {
        return locationCode;
    }

    /**
     * @param locationCode The LocationCode
     */
    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    /**
     * @return The branchMobNo
     */
    public String getBranchMobNo() {
        return branchMobNo;
    }

    /**
     * @param branchMobNo The BranchMobNo
     */
    public void setBranchMobNo(String branchMobNo) {
        this.branchMobNo = branchMobNo;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * @param mobileNumber The mobileNumber
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAlternativeMobileNumber() {
        return alternativeMobileNumber;
    }

    public void setAlternativeMobileNumber(String alternativeMobileNumber) {
        this.alternativeMobileNumber = alternativeMobileNumber;
    }
}
