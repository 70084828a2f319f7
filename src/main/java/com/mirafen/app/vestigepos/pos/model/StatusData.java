/*
 * One status option as parsed by Gson, with the same five keys and String types as RemarksData;
 * absent keys leave fields null.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusData {


    @SerializedName("KeyCode1")
    @Expose
    private String keyCode1;
    @SerializedName("KeyValue1")
    @Expose
    private String keyValue1;
    /**
     * Text, not a number: sorting on it puts "10" before "9" unless the caller parses it first.
     */
    @SerializedName("SortOrder")
    @Expose
    private String sortOrder;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("KeyCode2")
    @Expose
    private String keyCode2;

    public String getKeyCode2() {
        return keyCode2;
    }

    public void setKeyCode2(String keyCode2) {
        this.keyCode2 = keyCode2;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKeyValue1() {
        return keyValue1;
    }

    public void setKeyValue1(String keyValue1) {
        this.keyValue1 = keyValue1;
    }

    public String getKeyCode1() {
        return keyCode1;
    }

    public void setKeyCode1(String keyCode1) {
        this.keyCode1 = keyCode1;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
