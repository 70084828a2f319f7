/*
 * Holds the id, source, user token and user name sent with a list request. Only id can be read
 * back; the other three are write-only. Because the class is shared by two calls, a key change
 * here affects both.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request for the country list (getCountriesList_t); the gender call reuses it.
 */
public class CountryRequest implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * Sent under a short key that differs from the field name.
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
