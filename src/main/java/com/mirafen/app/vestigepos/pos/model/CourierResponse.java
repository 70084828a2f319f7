/*
 * Reads the Status code and the courier order rows from the order list answer. It has getters
 * only.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to getCourierData: the courier orders.
 */
public class CourierResponse {

    @SerializedName("Status")
    @Expose
    private Integer status;
    /**
     * Null when the answer has no Result key, so check it before iterating.
     */
    @SerializedName("Result")
    @Expose
    private ArrayList<CourierData> result;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<CourierData> getResult() {
        return result;
    }
}
