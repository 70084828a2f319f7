/*
 * Reads the answer's Status code and its list of Result rows from JSON through Gson. It has
 * getters only.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to addAlternativeNumber.
 */
public class AlternativePhoneResponse {

    /**
     * An Integer rather than an int, so a missing Status stays null instead of becoming 0. Check
     * for null before unboxing it.
     */
    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Result")
    @Expose
    private ArrayList<AlternativePhoneResultData> result;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<AlternativePhoneResultData> getResult() {
        return result;
    }
}
