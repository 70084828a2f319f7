/*
 * Holds the parsed remark reply: Gson reads "Status" into status and "Result" into a list of
 * RemarksData rows. Either is null when its key is missing.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to getRemarks: the remark options of a status.
 */
public class RemarkResponse {

    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Result")
    @Expose
    private ArrayList<RemarksData> result;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<RemarksData> getResult() {
        return result;
    }
}
