/*
 * Declares the Retrofit service for the POS backend: each method is one POST to a path relative to
 * the Retrofit base URL, and returns a Call that sends nothing until it is executed or enqueued.
 * Form methods send their arguments as url-encoded fields and the multipart methods send named
 * parts. Every method sends an "id" field, and several methods share one path, such as
 * MobilePOSAPI/ or MPOSDLCPOnlineOrdersCallback, differing only in the body they post. Responses
 * are parsed by whatever converter the Retrofit instance is built with.
 */
package com.mirafen.app.vestigepos.pos.model;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IApiInterface {

    @FormUrlEncoded
    @POST("MobilePOSAPI/")
    Call<VerifyOTPResponse> verifyOtp(@Field("id") String id, @Field("DistributorMobileNo") String mobileNo, @Field("DistributorId") String distributorId, @Field("DistOTP") Integer distOTP);


    /**
     * Same form as verifyOtp with CountryCode in place of DistOTP; the countryId argument travels
     * under the name CountryCode.
     */
    @FormUrlEncoded
    @POST("MobilePOSAPI/")
    Call<SentOTPResponse> getOtp(@Field("id") String id, @Field("DistributorMobileNo") String mobileNo, @Field("DistributorId") String distributorId, @Field("CountryCode") Integer countryId);

    /**
     * Posts to POSClient rather than MobilePOSAPI/, and the token argument is sent in the field
     * named ut.
     */
    @FormUrlEncoded
    @POST("POSClient")
    Call<AlternativePhoneResponse> addAlternativeNumber(@Field("id") String id, @Field("logNo") String logNo, @Field("source") String source, @Field("ut") String token, @Field("username") String userName, @Field("alternateContactNo") String alternativeNumber);

    @FormUrlEncoded
    @POST("MPOSDLCPOnlineOrdersCallback")
    Call<SmsResponse> sendSmsToUser(@Field("id") String id, @Field("Mobile") String mobile, @Field("LogNo") String logNo, @Field("DistributorId") String distributorId);

    /**
     * sendSmsToUser and orderCheckout both parse into SmsResponse from the same path; the dates
     * are passed as ready-made strings, so their format is entirely up to the caller.
     */
    @FormUrlEncoded
    @POST("MPOSDLCPOnlineOrdersCallback")
    Call<SmsResponse> orderCheckout(@Field("id") String id, @Field("LogNo") String logNo, @Field("LocationId") String location, @Field("DateFrom") String dateFrom, @Field("DateTo") String dateTo, @Field("DistributorId") String distributorId, @Field("Status") String status);

    /**
     * LocationId is an Integer here but a String in orderCheckout; both end up as plain text in
     * the form body.
     */
    @FormUrlEncoded
    @POST("MPOSDLCPOnlineOrdersCallback")
    Call<CourierResponse> getCourierData(@Field("id") String id, @Field("LocationId") Integer locationId, @Field("DateFrom") String fromDate, @Field("DateTo") String toDate, @Field("Status") String status, @Field("DistributorId") String DistributorId, @Field("LogNo") String logNo);

    /**
     * The argument named distributorId fills the "id" field, not a DistributorId field, here and
     * in the next three methods.
     */
    @FormUrlEncoded
    @POST("MobilePOSAPI/")
    Call<GetGenderResponse> getGenderDetails(@Field("id") String distributorId);

    @FormUrlEncoded
    @POST("MobilePOSAPI/")
    Call<PinCodeResponse> getPinCodeByCountry(@Field("id") String distributorId, @Field("CountryID") String countryId);

    @FormUrlEncoded
    @POST("MobilePOSAPI/")
    Call<CountryDetailResponse> getCountryDetails(@Field("id") String distributorId);

    /**
     * getStatus and getRemarks post the same four fields to the same path and differ only in the
     * response type they are parsed into.
     */
    @FormUrlEncoded
    @POST("MPOSDLCPOnlineOrdersCallback")
    Call<StatusResponse> getStatus(@Field("id") String distributorId, @Field("Remarks2") String remarks2, @Field("Remarks1") String remarks1, @Field("ParameterCode") String parameterCode);

    @FormUrlEncoded
    @POST("MPOSDLCPOnlineOrdersCallback")
    Call<RemarkResponse> getRemarks(@Field("id") String distributorId, @Field("Remarks2") String remarks2, @Field("Remarks1") String remarks1, @Field("ParameterCode") String parameterCode);

    /**
     * The first argument fills "id" and the second fills the DistributorId field.
     */
    @FormUrlEncoded
    @POST("MPOSDLCPOnlineOrdersCallback")
    Call<LogDetailsResponse> getLogsDetails(@Field("id") String distributorId, @Field("DistributorId") String DistributorId, @Field("LogNo") String logNumber);

    /**
     * Form-encoded counterpart of deliverParcel: the signature goes as a text field, so it has to
     * be encoded as a string before the call.
     */
    @FormUrlEncoded
    @POST("MPOSDLCPOnlineOrdersCallback")
    Call<DeliveryResponse> deliverParcelData(@Field("id") String id, @Field("LogNo") String logNumber, @Field("DistributorId") String DistributorId, @Field("DeliverToMobile") String deliverToMobile, @Field("InvoiceDate") String invoiceDate, @Field("NextDate") String nextDate, @Field("Status") String status, @Field("Remarks") String remarks, @Field("CreatedBy") String createdBy, @Field("Comments") String comments, @Field("CustomerSignature") String customerSignature);

    @Multipart
    @POST("MPOSDLCPOnlineOrdersCallback")
    Call<DeliveryResponse> deliverParcel(@Part("id") RequestBody id, @Part("LogNo") RequestBody logNumber, @Part("DistributorId") RequestBody distributorId, @Part("DeliverToMobile") RequestBody deliverToMobile, @Part("InvoiceDate") RequestBody invoiceDate, @Part("NextDate") RequestBody nextDate, @Part("Status") RequestBody status, @Part("Remarks") RequestBody remarks, @Part("CreatedBy") RequestBody createdBy, @Part("Comments") RequestBody comments, @Part MultipartBody.Part customerSignature);

    @FormUrlEncoded
    @POST("KycCallBack")
    Call<ValidateDafDistResponse> validateDafDist(@Field("id") String postId, @Field("DistributorId") String distId);

    /**
     * The two image parts name themselves; the text part uses the key "Distributorid" with this
     * casing, unlike DistributorId in validateDafDist on the same path.
     */
    @Multipart
    @POST("KycCallBack")
    Call<DafResponse> uploadingDafFile(@Part("id") RequestBody id,
                                       @Part("Distributorid") RequestBody distId,
                                       @Part MultipartBody.Part dafImage,
                                       @Part MultipartBody.Part panCardImage,
                                       @Part("source") RequestBody source,
                                       @Part("ut") RequestBody ut,
                                       @Part("username") RequestBody username);

}
