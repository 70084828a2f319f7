/*
 * Carries one delivery update for a courier order. It holds the order's log number and
 * distributor, the new status with its remark, comment and next date, the signature, and the
 * sender's source, token and name. Each field is a string serialized by Gson under the annotated
 * key. Most fields have a getter and setter; source, token and user name are write-only. Nothing
 * is validated, so every value is sent as the caller set it.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Delivery update of a courier order (UpdateMPOSDLCPOnlineOrdersDelivery_t), form-field variant.
 */
public class DeliveryRequest implements Serializable {

    /**
     * Shared key with the other requests. Its value is whatever the caller sets.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("LogNo")
    @Expose
    private String logNo;
    @SerializedName("DistributorId")
    @Expose
    private String distributorId;
    @SerializedName("DeliverToMobile")
    @Expose
    private String deliverToMobile;
    @SerializedName("InvoiceDate")
    @Expose
    private String invoiceDate;
    /**
     * The next date is a plain string in whatever format the caller supplies. It is sent even when
     * the status needs no follow-up, if it was set.
     */
    @SerializedName("NextDate")
    @Expose
    private String nextDate;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Remarks holds the chosen remark, while the free-text comment goes out separately under the
     * Comments key.
     */
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * The creator is sent as text alongside the user name. The two are set on their own and are
     * not tied together here.
     */
    @SerializedName("CreatedBy")
    @Expose
    private String createdBy;
    /**
     * The field userComment is serialized as Comments, so the key and the field name differ.
     */
    @SerializedName("Comments")
    @Expose
    private String userComment;
    /**
     * The field is named for a URL but is sent under CustomerSignature. It carries whatever string
     * the caller puts in, since nothing here checks its form.
     */
    @SerializedName("CustomerSignature")
    @Expose
    private String signatureUrl;
    @SerializedName("source")
    @Expose
    private String source;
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

    public String getLogNo() {
        return logNo;
    }

    public void setLogNo(String logNo) {
        this.logNo = logNo;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public String getDeliverToMobile() {
        return deliverToMobile;
    }

    public void setDeliverToMobile(String deliverToMobile) {
        this.deliverToMobile = deliverToMobile;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    /**
     * The last three setters have no getters, so these values can be set but not read back from
     * the object.
     */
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
