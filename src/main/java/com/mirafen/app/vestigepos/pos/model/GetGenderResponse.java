/*
 * Reads the Status code and the gender option rows from the gender answer. It has getters only.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to getGenderDetails: the gender options.
 */
public class GetGenderResponse {

    @SerializedName("Status")
    @Expose
    private Integer status;
    /**
     * Null when the JSON has no Result key, so check it before use.
     */
    @SerializedName("Result")
    @Expose
    private ArrayList<GenderData> result;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<GenderData> getResult() {
        return result;
    }
}
