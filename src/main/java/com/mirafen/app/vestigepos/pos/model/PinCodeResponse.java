/*
 * Holds the parsed pin code reply: Gson fills status from "Status" and the row list from "Result".
 * Both are object types, so either stays null when the reply omits its key.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to getPinCodeByCountry: the pin codes of a country.
 */
public class PinCodeResponse {

    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Result")
    @Expose
    private ArrayList<PinCodeData> result;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<PinCodeData> getResult() {
        return result;
    }
}
