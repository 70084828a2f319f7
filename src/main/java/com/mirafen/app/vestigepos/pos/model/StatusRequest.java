/*
 * Builds the body of a status or remark options request that Gson writes as JSON. Each value goes
 * under the key in its @SerializedName, such as "Remarks1", "Remarks2" and "ParameterCode". Only
 * id, the two remarks and the parameter code have getters; source, ut and username are set only.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request for the delivery status or remark options (MPOSDLCPFetchRemarks_t).
 */
public class StatusRequest implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Written under "Remarks1", so the Java name remark1 does not match the JSON key's spelling.
     */
    @SerializedName("Remarks1")
    @Expose
    private String remark1;
    @SerializedName("Remarks2")
    @Expose
    private String remark2;
    /**
     * Sent under "ParameterCode"; as a String, null leaves the choice to Gson's null handling.
     */
    @SerializedName("ParameterCode")
    @Expose
    private String parameterCode;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * Written under "ut"; like source and username it has a setter but no getter.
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

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public String getParameterCode() {
        return parameterCode;
    }

    public void setParameterCode(String parameterCode) {
        this.parameterCode = parameterCode;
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
