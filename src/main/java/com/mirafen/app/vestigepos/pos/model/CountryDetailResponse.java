/*
 * Reads the Status code and the country rows from the country list answer. It has getters only.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to getCountryDetails: the country list.
 */
public class CountryDetailResponse {

    @SerializedName("Status")
    @Expose
    private Integer status;
    /**
     * Null when the JSON has no Result key, so check it before passing it to a spinner adapter
     * that loops over it.
     */
    @SerializedName("Result")
    @Expose
    private ArrayList<CountryData> result;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<CountryData> getResult() {
        return result;
    }
}
