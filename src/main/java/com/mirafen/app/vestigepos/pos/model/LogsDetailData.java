/*
 * Holds one log entry as Gson reads it from JSON: each field maps to the key in its
 * SerializedName, and a key missing from the JSON leaves the field null. All fields are strings,
 * including the dates, so no date parsing or checking happens here and callers compare or format
 * them as text. Every field carries @Expose, so the class reads the same whether or not Gson is
 * built to skip unexposed fields.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogsDetailData {

    @SerializedName("LogNo")
    @Expose
    private String logNo;
    /**
     * InvoiceDate and NextDate use the same names as the form fields sent by deliverParcelData and
     * deliverParcel.
     */
    @SerializedName("InvoiceDate")
    @Expose
    private String invoiceDate;
    @SerializedName("NextDate")
    @Expose
    private String nextDate;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("LastUpdateDate")
    @Expose
    private String lastUpdateDate;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("ImageStatus")
    @Expose
    private String imageStatus;
    /**
     * Gson matches the key character for character, so the Java field can be renamed freely but
     * the annotation must stay exactly "CusomerSignImage" for the value to load.
     */
    @SerializedName("CusomerSignImage")
    @Expose
    private String customerSignUrl;


    public String getLogNo() {
        return logNo;
    }

    public void setLogNo(String logNo) {
        this.logNo = logNo;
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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(String imageStatus) {
        this.imageStatus = imageStatus;
    }

    public String getCustomerSignUrl() {
        return customerSignUrl;
    }

    public void setCustomerSignUrl(String customerSignUrl) {
        this.customerSignUrl = customerSignUrl;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

}
