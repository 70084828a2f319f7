/*
 * Holds one country record parsed by Gson from the server's JSON, with each field bound to a fixed
 * JSON key through @SerializedName. The getters and setters only read and write the fields, with
 * no validation or conversion, so any key missing from the JSON leaves its field null. Most
 * settings are boxed Integers, and the guideline and terms texts are Strings, so callers should
 * check for null before unboxing or comparing.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the fields directly by reflection, so the getter and setter names, such as getiSDCode
 * or getdAFEmail, play no part in parsing and can be renamed without affecting the JSON mapping.
 */
public class CountryData {
    @Expose
    @SerializedName("CountryId")
    private Integer countryId;
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    @Expose
    @SerializedName("CountryName")
    private String countryName;
    @Expose
    @SerializedName("Status")
    private Integer status;
    /**
     * This key begins with a lower-case letter, unlike the keys around it. It must stay exactly as
     * written to keep matching the JSON.
     */
    @Expose
    @SerializedName("isAvailableForOnline")
    private Integer isAvailableForOnline;
    @Expose
    @SerializedName("ISDCode")
    private String iSDCode;
    @Expose
    @SerializedName("MobileNumberLimit")
    private Integer mobileNumberLimit;
    /**
     * The switch-like fields are Integers, not booleans. An expression such as getSendSMS() == 1
     * unboxes the value and throws NullPointerException when the key was absent.
     */
    @Expose
    @SerializedName("SendSMS")
    private Integer sendSMS;
    @Expose
    @SerializedName("DAFEmail")
    private Integer dAFEmail;
    @Expose
    @SerializedName("ShowVestigeFamilyMember")
    private Integer showVestigeFamilyMember;
    @Expose
    @SerializedName("OTPBasedRegistration")
    private Integer oTPBasedRegistration;
    /**
     * This is a String, unlike the numeric switches above it, so code that tests it needs equals
     * rather than == and cannot unbox it.
     */
    @Expose
    @SerializedName("IsNomineeRequired")
    private String isNomineeRequired;
    @Expose
    @SerializedName("Guidelines")
    private String guidelines;
    /**
     * The field name and the JSON key differ (the key reads DAFTermsANDConditions). Renaming the
     * field leaves parsing intact, but editing the key string stops this value from being read.
     */
    @Expose
    @SerializedName("DAFTermsANDConditions")
    private String dafTermAndConditions;

    /**
     * @return The countryId
     */
    public Integer getCountryId() {
        return countryId;
    }

    /**
     * @param countryId The CountryId
     */
    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    /**
     * @return The countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode The CountryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return The countryName
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * @param countryName The CountryName
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * @return The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * @param status The Status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @return The isAvailableForOnline
     */
    public Integer getIsAvailableForOnline() {
        return isAvailableForOnline;
    }

    /**
     * @param isAvailableForOnline The isAvailableForOnline
     */
    public void setIsAvailableForOnline(Integer isAvailableForOnline) {
        this.isAvailableForOnline = isAvailableForOnline;
    }

    /**
     * @return The iSDCode
     */
    public String getiSDCode() {
        return iSDCode;
    }

    /**
     * @param iSDCode The ISDCode
     */
    public void setiSDCode(String iSDCode) {
        this.iSDCode = iSDCode;
    }

    /**
     * @return The mobileNumberLimit
     */
    public Integer getMobileNumberLimit() {
        return mobileNumberLimit;
    }

    /**
     * @param mobileNumberLimit The MobileNumberLimit
     */
    public void setMobileNumberLimit(Integer mobileNumberLimit) {
        this.mobileNumberLimit = mobileNumberLimit;
    }

    /**
     * @return The sendSMS
     */
    public Integer getSendSMS() {
        return sendSMS;
    }

    /**
     * @param sendSMS The SendSMS
     */
    public void setSendSMS(Integer sendSMS) {
        this.sendSMS = sendSMS;
    }

    /**
     * @return The dAFEmail
     */
    public Integer getdAFEmail() {
        return dAFEmail;
    }

    /**
     * @param dAFEmail The DAFEmail
     */
    public void setdAFEmail(Integer dAFEmail) {
        this.dAFEmail = dAFEmail;
    }

    /**
     * @return The showVestigeFamilyMember
     */
    public Integer getShowVestigeFamilyMember() {
        return showVestigeFamilyMember;
    }

    /**
     * @param showVestigeFamilyMember The ShowVestigeFamilyMember
     */
    public void setShowVestigeFamilyMember(Integer showVestigeFamilyMember) {
        this.showVestigeFamilyMember = showVestigeFamilyMember;
    }

    /**
     * @return The oTPBasedRegistration
     */
    public Integer getoTPBasedRegistration() {
        return oTPBasedRegistration;
    }

    /**
     * @param oTPBasedRegistration The OTPBasedRegistration
     */
    public void setoTPBasedRegistration(Integer oTPBasedRegistration) {
        this.oTPBasedRegistration = oTPBasedRegistration;
    }

    /**
     * @return The isNomineeRequired
     */
    public String getIsNomineeRequired() {
        return isNomineeRequired;
    }

    /**
     * @param isNomineeRequired The IsNomineeRequired
     */
    public void setIsNomineeRequired(String isNomineeRequired) {
        this.isNomineeRequired = isNomineeRequired;
    }

    /**
     * @return The guidelines
     */
    public String getGuidelines() {
        return guidelines;
    }

    /**
     * @param guidelines The Guidelines
     */
    public void setGuidelines(String guidelines) {
        this.guidelines = guidelines;
    }

    /**
     * @return The dafTermAndConditions
     */
    public String getDafTermAndConditions() {
        return dafTermAndConditions;
    }

    /**
     * @param dafTermAndConditions The DAFTermsANDConditions
     */
    public void setDafTermAndConditions(String dafTermAndConditions) {
        this.dafTermAndConditions = dafTermAndConditions;
    }

}
