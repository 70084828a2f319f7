/*
 * Reads the Status code and the delivery log rows for one order. It has getters only.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to getLogsDetails: the delivery log entries.
 */
public class LogDetailsResponse {

    @SerializedName("Status")
    @Expose
    private Integer status;
    /**
     * Null when the JSON has no Result key, so callers must check it before iterating.
     */
    @SerializedName("Result")
    @Expose
    private ArrayList<LogsDetailData> result;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<LogsDetailData> getResult() {
        return result;
    }
}
