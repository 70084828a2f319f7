package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to validateDafDist; its result rows are not read by the app.
 */
public class ValidateDafDistResponse {

    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Result")
    @Expose
    private ArrayList<Object> result;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<Object> getResult() {
        return result;
    }
}
