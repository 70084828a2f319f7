/*
 * One pin code row read by Gson through the SerializedName keys, with absent keys left null. The
 * numeric fields are boxed Integer, so null means absent rather than zero and callers must check
 * before unboxing. A non-numeric JSON value in any of them makes Gson fail the whole parse.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PinCodeData {


    /**
     * The key "ID" lands in the field iD and is reached through getID and setID.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("PinCode")
    @Expose
    private String pinCode;
    /**
     * Held as an Integer, while getPinCodeByCountry sends CountryID as a String, so callers
     * convert between the two.
     */
    @SerializedName("Countryid")
    @Expose
    private Integer countryid;
    @SerializedName("Stateid")
    @Expose
    private Integer stateid;
    /**
     * City is held as an Integer like the other ids, not as text.
     */
    @SerializedName("City")
    @Expose
    private Integer city;
    @SerializedName("Zoneid")
    @Expose
    private Integer zoneid;
    @SerializedName("PincodeLabel")
    @Expose
    private String pincodeLabel;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public Integer getCountryid() {
        return countryid;
    }

    public void setCountryid(Integer countryid) {
        this.countryid = countryid;
    }

    public Integer getStateid() {
        return stateid;
    }

    public void setStateid(Integer stateid) {
        this.stateid = stateid;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public Integer getZoneid() {
        return zoneid;
    }

    public void setZoneid(Integer zoneid) {
        this.zoneid = zoneid;
    }

    public String getPincodeLabel() {
        return pincodeLabel;
    }

    public void setPincodeLabel(String pincodeLabel) {
        this.pincodeLabel = pincodeLabel;
    }

}
