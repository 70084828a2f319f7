/*
 * Gson model for one gender option: ParameterCode, a numeric KeyCode1 and its text KeyValue1, each
 * left null when its key is missing from the JSON.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenderData {

    @SerializedName("ParameterCode")
    @Expose
    private String parameterCode;


    /**
     * Unlike the String KeyCode1 in RemarksData and StatusData, this one is a boxed Integer, so an
     * absent key gives null rather than zero and a non-numeric value makes the Gson parse fail.
     */
    @SerializedName("KeyCode1")
    @Expose
    private Integer keyCode1;
    @SerializedName("KeyValue1")
    @Expose
    private String keyValue1;

    public String getParameterCode() {
        return parameterCode;
    }

    public void setParameterCode(String parameterCode) {
        this.parameterCode = parameterCode;
    }

    public Integer getKeyCode1() {
        return keyCode1;
    }

    public void setKeyCode1(Integer keyCode1) {
        this.keyCode1 = keyCode1;
    }

    public String getKeyValue1() {
        return keyValue1;
    }

    public void setKeyValue1(String keyValue1) {
        this.keyValue1 = keyValue1;
    }
}
