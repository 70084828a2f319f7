/*
 * Carries the filter sent when listing courier orders: location, date range, status, distributor
 * and log number. Each field has a getter and setter, and nothing is checked here. Fields left
 * null are usually left out of the JSON by Gson, so the server receives only the criteria that
 * were set.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Filter for the courier order list (MPOSDLCPOnlineOrders).
 */
public class CourierRequest implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The only field that is not a string. Gson writes it as a JSON number, so a location held as
     * text, as in FilterSelectionData, must be parsed first.
     */
    @SerializedName("LocationId")
    @Expose
    private Integer locationId;
    /**
     * The dates go out as plain strings. Their format is whatever the caller sets, and no parsing
     * happens here.
     */
    @SerializedName("DateFrom")
    @Expose
    private String dateFrom;
    @SerializedName("DateTo")
    @Expose
    private String dateTo;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Distributor and log number narrow the list further. Each works as a criterion only if set.
     */
    @SerializedName("DistributorId")
    @Expose
    private String distributorId;
    @SerializedName("LogNo")
    @Expose
    private String logNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public String getLogNo() {
        return logNo;
    }

    public void setLogNo(String logNo) {
        this.logNo = logNo;
    }
}
