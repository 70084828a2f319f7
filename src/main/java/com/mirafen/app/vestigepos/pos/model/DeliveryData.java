/*
 * Holds the outcome of a delivery submission as parsed by Gson: four pairs of status and
 * description strings, one pair each for delivery, SMSDLCP, SMS and image. The getters and setters
 * only read and write the fields. Any key missing from the JSON leaves its field null, so callers
 * should check before comparing.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike CourierData, this class does not implement Serializable, so Java serialization rejects it
 * as it stands.
 */
public class DeliveryData {

    @Expose
    @SerializedName("DeliveryStatus")
    private String deliveryStatus;
    @Expose
    @SerializedName("DeliveryDescription")
    private String deliveryDescription;
    @Expose
    @SerializedName("SMSDLCPStatus")
    private String sMSDLCPStatus;
    @Expose
    @SerializedName("SMSDLCPDescription")
    private String sMSDLCPDescription;
    @Expose
    @SerializedName("SMSStatus")
    private String sMSStatus;
    @Expose
    @SerializedName("SMSDescription")
    private String sMSDescription;
    @Expose
    @SerializedName("ImageStatus")
    private String imageStatus;
    @Expose
    @SerializedName("ImageDescription")
    private String imageDescription;

    public String getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(String imageStatus) {
        this.imageStatus = imageStatus;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }

    public String getSMSStatus() {
        return sMSStatus;
    }

    public void setSMSStatus(String sMSStatus) {
        this.sMSStatus = sMSStatus;
    }

    public String getSMSDescription() {
        return sMSDescription;
    }

    public void setSMSDescription(String sMSDescription) {
        this.sMSDescription = sMSDescription;
    }

    public String getSMSDLCPStatus() {
        return sMSDLCPStatus;
    }

    public void setSMSDLCPStatus(String sMSDLCPStatus) {
        this.sMSDLCPStatus = sMSDLCPStatus;
    }

    public String getSMSDLCPDescription() {
        return sMSDLCPDescription;
    }

    public void setSMSDLCPDescription(String sMSDLCPDescription) {
        this.sMSDLCPDescription = sMSDLCPDescription;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDeliveryDescription() {
        return deliveryDescription;
    }

    public void setDeliveryDescription(String deliveryDescription) {
        this.deliveryDescription = deliveryDescription;
    }
}
