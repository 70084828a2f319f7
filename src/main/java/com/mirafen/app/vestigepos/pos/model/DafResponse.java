/*
 * Reads a Status code and a Description text from the upload answer. It has getters only.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to uploadingDafFile: a status and a description.
 */
public class DafResponse {

    /**
     * An Integer, so a missing Status is null rather than 0.
     */
    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Description")
    @Expose
    private String description;

    public Integer getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }
}
