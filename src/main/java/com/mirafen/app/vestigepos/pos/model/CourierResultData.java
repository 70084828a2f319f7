package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Location of a courier user from the login answer; travels as the login_data extra.
 */
public class CourierResultData implements Serializable {

    @SerializedName("LocationId")
    @Expose
    private String locationId;
    @SerializedName("UserId")
    @Expose
    private String userId;

    public String getLocationId() {
        return locationId;
    }

    public String getUserId() {
        return userId;
    }
}
