/*
 * Carries the parameters of a pin code lookup as a Gson body, with each field written under the
 * JSON key in its @SerializedName. Renaming a Java field therefore leaves the wire format
 * unchanged. Only id and countryId can be read back.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request for the pin codes of one country (getPincodeByCountryID_UAE_t).
 */
public class PinCodeRequest implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * An int, so it is sent as a JSON number, and as 0 when it was never set.
     */
    @SerializedName("CountryID")
    @Expose
    private int countryId;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * Only a setter is given, so callers fill the "ut" key but never read it back.
     */
    @SerializedName("ut")
    @Expose
    private String userToken;
    @SerializedName("username")
    @Expose
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
