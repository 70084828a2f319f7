/*
 * Reads the Status code, the result rows and a Description from the delivery answer. It has
 * getters only, and one class serves both delivery calls.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to deliverParcel and deliverParcelData.
 */
public class DeliveryResponse {

    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Result")
    @Expose
    private ArrayList<DeliveryData> result;
    /**
     * Description comes alongside Result, and either one may be missing from the JSON, in which
     * case it is null.
     */
    @SerializedName("Description")
    @Expose
    private String description;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<DeliveryData> getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }
}
