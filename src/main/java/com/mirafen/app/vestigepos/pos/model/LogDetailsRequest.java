/*
 * Carries the order's distributor, log number and invoice date, plus the sender's source, token
 * and name, when asking for the delivery log of an order. Gson sends each field under its
 * annotated key. Only id, distributor and log number can be read back; the invoice date and the
 * sender fields are write-only.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request for the delivery log of one order (OnlineDLCPDeliveryDetail_t).
 */
public class LogDetailsRequest implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("DistributorId")
    @Expose
    private String distributorId;
    @SerializedName("LogNo")
    @Expose
    private String logNo;
    /**
     * The invoice date is a plain string in the caller's format and has no getter.
     */
    @SerializedName("InvoiceDate")
    @Expose
    private String invoiceDate;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * Sent under a short key that differs from the field name.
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

    /**
     * Setters without getters follow, so these values can only be written.
     */
    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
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
