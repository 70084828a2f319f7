/*
 * Holds the parsed status reply: Gson reads "Status" into status and "Result" into StatusData
 * rows. Either is null when that key is absent.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to getStatus: the delivery status options.
 */
public class StatusResponse {

    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Result")
    @Expose
    private ArrayList<StatusData> result;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<StatusData> getResult() {
        return result;
    }
}
