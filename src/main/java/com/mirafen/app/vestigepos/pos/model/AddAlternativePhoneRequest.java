/*
 * Carries the fields sent to add an alternate contact number to a log. Gson serializes them under
 * the keys in the annotations. Every field is a string with a getter and setter, and none is
 * validated here.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request to store an alternate contact number for a log (log_Alternate_Contact_No).
 */
public class AddAlternativePhoneRequest implements Serializable {

    /**
     * SerializedName fixes the JSON key, so renaming the Java field does not change the request.
     * Expose matters only to a Gson instance built to honour it.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("logNo")
    @Expose
    private String logNo;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * The token goes out under a short key that differs from the field name. Only the key matters
     * to the server.
     */
    @SerializedName("ut")
    @Expose
    private String userToken;
    @SerializedName("username")
    @Expose
    private String userName;
    /**
     * The key alternateContactNo differs from the field name alternativeContactNo. Keep the key as
     * it is when refactoring.
     */
    @SerializedName("alternateContactNo")
    @Expose
    private String alternativeContactNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogNo() {
        return logNo;
    }

    public void setLogNo(String logNo) {
        this.logNo = logNo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAlternativeContactNo() {
        return alternativeContactNo;
    }

    public void setAlternativeContactNo(String alternativeContactNo) {
        this.alternativeContactNo = alternativeContactNo;
    }
}
