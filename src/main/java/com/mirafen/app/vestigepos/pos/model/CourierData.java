/*
 * Carries one courier delivery record from the server's JSON, with each field tied to a JSON key
 * by @SerializedName and exposed through plain getters and setters. Every value is kept as the raw
 * String the server sent, including counts and dates, so callers must parse numbers and dates
 * themselves.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization, and all fields are
 * Strings, which serialize too. No serialVersionUID is declared, so the JVM derives one from the
 * class shape. Adding or removing a field changes that id, and copies serialized before the change
 * can no longer be read.
 */
public class CourierData implements Serializable {
    @Expose
    @SerializedName("LogNo")
    private String logNo;
    @Expose
    @SerializedName("Address")
    private String address;
    @Expose
    @SerializedName("DistributorId")
    private String distributorId;
    @Expose
    @SerializedName("DeliveryStatus")
    private String deliveryStatus;
    @Expose
    @SerializedName("UpdatedDate")
    private String updatedDate;
    @Expose
    @SerializedName("DeliverToMobile")
    private String deliverToMobile;
    /**
     * This count is kept as text. Turning it into a number with Integer.parseInt throws
     * NumberFormatException for null or for any non-digit text.
     */
    @Expose
    @SerializedName("DeliveryFailureCount")
    private String deliveryFailureCount;
    @Expose
    @SerializedName("InvoiceDate")
    private String invoiceDate;
    @Expose
    @SerializedName("InvoiceCount")
    private String invoiceCount;
    /**
     * Returned as sent, with no format check here. Parsing this date, and handling any parse
     * errors, is left to the caller.
     */
    @Expose
    @SerializedName("NextDate")
    private String nextDate;

    public String getLogNo() {
        return logNo;
    }

    public void setLogNo(String logNo) {
        this.logNo = logNo;
    }

    public String getInvoiceCount() {
        return invoiceCount;
    }

    public void setInvoiceCount(String invoiceCount) {
        this.invoiceCount = invoiceCount;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public String getDeliveryFailureCount() {
        return deliveryFailureCount;
    }

    public void setDeliveryFailureCount(String deliveryFailureCount) {
        this.deliveryFailureCount = deliveryFailureCount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeliverToMobile() {
        return deliverToMobile;
    }

    public void setDeliverToMobile(String deliverToMobile) {
        this.deliverToMobile = deliverToMobile;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
