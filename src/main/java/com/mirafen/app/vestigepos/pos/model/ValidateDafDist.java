/*
 * Holds the two keys of a distributor check, "id" and "DistributorId", which Gson maps by those
 * names. The class offers getters only.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request to check a distributor before a DAF upload.
 */
public class ValidateDafDist implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("DistributorId")
    @Expose
    private String distributorid;

    public String getId() {
        return id;
    }

    public String getDistributorid() {
        return distributorid;
    }
}
