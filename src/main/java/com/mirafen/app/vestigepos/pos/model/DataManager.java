/*
 * Wraps a set of HTTP API calls behind one shared Retrofit client and reports each outcome to a
 * DataManagerListener. getInstance returns the single holder-created object. Each public method
 * reads the fields of a request model, passes them positionally to an IApiInterface method
 * obtained from getDataManager, and enqueues the call, so the network work runs off the caller's
 * thread. Most callbacks follow the same ladder: a non-2xx reply sends the raw error body to
 * onError, a body status other than 1 sends the server's result to onError, and a status of 1 with
 * a non-null payload reaches onSuccess. Transport and parsing failures arrive in onError as a
 * Throwable.
 */
package com.mirafen.app.vestigepos.pos.model;

import com.mirafen.app.vestigepos.pos.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataManager implements Constants {

    // Request and response bodies carry OTPs and user tokens, so they are not logged
    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.NONE);
    /**
     * Built by the first getDataManager call and reused for the life of the process. Because it is
     * static, it keeps the OkHttpClient of whichever DataManager instance built it first.
     */
    private static Retrofit retrofit;
    private MultipartBody.Part image = null;

    /**
     * Each connect attempt and each socket read may wait up to two minutes before the call ends in
     * onFailure, so a server that stops answering holds a request for at least that long. At
     * Level.NONE the interceptor passes requests and responses through without writing anything.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(interceptor)
            .build();

    /**
     * Returns the holder's single instance; the first call is what causes it to be constructed.
     */
    public static DataManager getInstance() {
        return ApiClientSingleton.INSTANCE;
    }

    /**
     * Returns a new IApiInterface proxy from the shared Retrofit on every call. Each public method
     * calls this per request instead of keeping the proxy.
     */
    private IApiInterface getDataManager() {

        // Only the first call builds the Retrofit object; later calls go straight to create.
        if (retrofit == null) {
            // Retrofit rejects a base URL that does not end in a slash, and relative endpoint
            // paths resolve against it. GsonConverterFactory.create() uses a default Gson, which
            // maps JSON keys through each model's @SerializedName and ignores @Expose.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://pos-api.example/")
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(IApiInterface.class);
    }

    /**
     * Fetches courier records filtered by location, date range, status, distributor and log
     * number, all read from courierRequest. Unlike the other lookups, it also treats an empty list
     * as an error. A status-1 reply with zero records therefore reaches onError, carrying that
     * empty list.
     */
    public void getOrderData(CourierRequest courierRequest, final DataManagerListener dataManagerListener) {
        getDataManager().getCourierData(courierRequest.getId(), courierRequest.getLocationId(),
                courierRequest.getDateFrom(), courierRequest.getDateTo(), courierRequest.getStatus(),
                courierRequest.getDistributorId(), courierRequest.getLogNo()).enqueue(new Callback<CourierResponse>() {
            @Override
            public void onResponse(Call<CourierResponse> call, Response<CourierResponse> response) {
                // isSuccessful is true only for HTTP codes 200 to 299. A 404 or a 500 skips the
                // body checks and goes straight to the errorBody branch.
                if (response.isSuccessful()) {
                    // The body carries its own status, and only 1 counts as success. A status of
                    // 0, for example, sends the result to onError even though the HTTP exchange
                    // succeeded.
                    if (response.body().getStatus() == 1) {
                        // The null check comes first so that a reply missing the result key does
                        // not throw on size().
                        if (response.body().getResult() != null && response.body().getResult().size() > 0) {
                            dataManagerListener.onSuccess(response.body().getResult());
                        } else {
                            dataManagerListener.onError(response.body().getResult());
                        }
                    } else {
                        dataManagerListener.onError(response.body().getResult());
                    }
                } else {
                    // The listener receives the unparsed OkHttp ResponseBody here, not a model
                    // object, so it has to read any error text itself.
                    dataManagerListener.onError(response.errorBody());
                }

            }

            @Override
            public void onFailure(Call<CourierResponse> call, Throwable t) {
                // Retrofit calls this for network errors, timeouts, and JSON that fails to
                // convert, but not for HTTP error codes, which arrive in onResponse.
                dataManagerListener.onError(t);
            }
        });
    }

    /**
     * Sends the mobile number, log number and distributor from smsRequest. The payload here is the
     * server's message text rather than a result. A status-1 reply without a message still counts
     * as an error, so onError receives null.
     */
    public void sendSms(SmsRequest smsRequest, final DataManagerListener dataManagerListener) {
        getDataManager().sendSmsToUser(smsRequest.getId(), smsRequest.getMobileNumber(),
                smsRequest.getLogNumber(), smsRequest.getDistributorId()).enqueue(new Callback<SmsResponse>() {
            @Override
            public void onResponse(Call<SmsResponse> call, Response<SmsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getMsg() != null) {
                            dataManagerListener.onSuccess(response.body().getMsg());
                        } else {
                            dataManagerListener.onError(response.body().getMsg());
                        }
                    } else {
                        dataManagerListener.onError(response.body().getMsg());
                    }
                } else {
                    dataManagerListener.onError(response.errorBody());
                }

            }

            @Override
            public void onFailure(Call<SmsResponse> call, Throwable t) {
                dataManagerListener.onError(t);
            }
        });
    }

    /**
     * Sends the request's id, remark and parameter-code fields, passing remark2 before remark1 in
     * the API argument list. Only a null result is rejected, so an empty result still reaches
     * onSuccess, unlike in getOrderData.
     */
    public void getStatusData(StatusRequest statusRequest, final DataManagerListener dataManagerListener) {
        getDataManager().getStatus(statusRequest.getId(), statusRequest.getRemark2(),
                statusRequest.getRemark1(), statusRequest.getParameterCode()).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getResult() != null) {
                            dataManagerListener.onSuccess(response.body().getResult());
                        } else {
                            dataManagerListener.onError(response.body().getResult());
                        }
                    } else {
                        dataManagerListener.onError(response.body().getResult());
                    }
                } else {
                    dataManagerListener.onError(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                dataManagerListener.onError(t);
            }

        });
    }

    /**
     * Takes the same StatusRequest fields, in the same order, as getStatusData, but calls
     * getRemarks and parses a RemarkResponse instead.
     */
    public void fetchRemarks(StatusRequest statusRequest, final DataManagerListener dataManagerListener) {
        getDataManager().getRemarks(statusRequest.getId(), statusRequest.getRemark2(),
                statusRequest.getRemark1(), statusRequest.getParameterCode()).enqueue(new Callback<RemarkResponse>() {
            @Override
            public void onResponse(Call<RemarkResponse> call, Response<RemarkResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getResult() != null) {
                            dataManagerListener.onSuccess(response.body().getResult());
                        } else {
                            dataManagerListener.onError(response.body().getResult());
                        }
                    } else {
                        dataManagerListener.onError(response.body().getResult());
                    }
                } else {
                    dataManagerListener.onError(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<RemarkResponse> call, Throwable t) {
                dataManagerListener.onError(t);
            }

        });
    }

    /**
     * Chooses between two requests. If an image with content is supplied, it sends a multipart
     * call built from the RequestBody parts. Otherwise it sends a call built from
     * deliveryRequest's fields, which include a signature URL. The parts are ignored on the second
     * path and deliveryRequest is ignored on the first, so the caller has to fill whichever one
     * matches the image it passes.
     */
    public void deliverOrder(DeliveryRequest deliveryRequest, RequestBody id, RequestBody logNo, RequestBody distributorId,
                             RequestBody deliverToMobile, RequestBody invoiceDate, RequestBody nextDate,
                             RequestBody status, RequestBody remarks, RequestBody createdBy, RequestBody userComment,
                             MultipartBody.Part image,
                             final DataManagerListener dataManagerListener) {
        try {
            // contentLength returns -1 when the size is unknown, and -1 is not 0, so such an image
            // still takes the multipart path. An image part of length 0 falls back to the
            // field-based call. contentLength can throw IOException, which the outer try catches.
            if (image != null && image.body().contentLength() != 0) {
                getDataManager().deliverParcel(id, logNo, distributorId, deliverToMobile, invoiceDate, nextDate, status,
                        remarks, createdBy, userComment, image).enqueue(new Callback<DeliveryResponse>() {
                    @Override
                    public void onResponse(Call<DeliveryResponse> call, Response<DeliveryResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 1) {
                                if (response.body().getResult() != null) {
                                    // On success the listener gets the description text, not the
                                    // result object that was just checked for null.
                                    dataManagerListener.onSuccess(response.body().getDescription());
                                } else {
                                    dataManagerListener.onError(response.body().getResult());
                                }
                            } else {
                                dataManagerListener.onError(response.body().getResult());
                            }
                        } else {
                            dataManagerListener.onError(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<DeliveryResponse> call, Throwable t) {
                        dataManagerListener.onError(t);
                    }
                });
            } else {
                // Reads every value from deliveryRequest, including getSignatureUrl. If
                // deliveryRequest is null, the exception is thrown here, before any request is
                // sent, and lands in the catch below.
                getDataManager().deliverParcelData(deliveryRequest.getId(), deliveryRequest.getLogNo(),
                        deliveryRequest.getDistributorId(), deliveryRequest.getDeliverToMobile(), deliveryRequest.getInvoiceDate(),
                        deliveryRequest.getNextDate(), deliveryRequest.getStatus(), deliveryRequest.getRemarks(),
                        deliveryRequest.getCreatedBy(), deliveryRequest.getUserComment(), deliveryRequest.getSignatureUrl()).enqueue(new Callback<DeliveryResponse>() {
                    @Override
                    public void onResponse(Call<DeliveryResponse> call, Response<DeliveryResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 1) {
                                if (response.body().getResult() != null) {
                                    dataManagerListener.onSuccess(response.body().getDescription());
                                } else {
                                    dataManagerListener.onError(response.body().getResult());
                                }
                            } else {
                                dataManagerListener.onError(response.body().getResult());
                            }
                        } else {
                            dataManagerListener.onError(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<DeliveryResponse> call, Throwable t) {
                        dataManagerListener.onError(t);
                    }
                });
            }
        } catch (Exception e) {
            // The exception is rethrown and caught again at once, so it is only printed. When
            // building or enqueuing the call fails, neither listener method is called.
            try {
                throw e;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Looks up details for one log number of a distributor. As in the other lookups, a null result
     * is the only payload treated as missing.
     */
    public void fetchLogsDetails(LogDetailsRequest logDetailsRequest, final DataManagerListener dataManagerListener) {
        getDataManager().getLogsDetails(logDetailsRequest.getId(), logDetailsRequest.getDistributorId(),
                logDetailsRequest.getLogNo()).enqueue(new Callback<LogDetailsResponse>() {
            @Override
            public void onResponse(Call<LogDetailsResponse> call, Response<LogDetailsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getResult() != null) {
                            dataManagerListener.onSuccess(response.body().getResult());
                        } else {
                            dataManagerListener.onError(response.body().getResult());
                        }
                    } else {
                        dataManagerListener.onError(response.body().getResult());
                    }
                } else {
                    dataManagerListener.onError(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<LogDetailsResponse> call, Throwable t) {
                dataManagerListener.onError(t);
            }
        });
    }

    /**
     * Sends a photo part and a proof part, together with the name, user name, source and del
     * fields, as one multipart request.
     */
    public void uploadDaf(RequestBody id, RequestBody distributorName, MultipartBody.Part distributorPhoto,
                          MultipartBody.Part distributorProof, RequestBody userName, RequestBody source,
                          RequestBody del, final DataManagerListener dataManagerListener) {
        try {
            getDataManager().uploadingDafFile(id, distributorName, distributorPhoto,
                    distributorProof, userName, source, del).enqueue(new Callback<DafResponse>() {
                @Override
                public void onResponse(Call<DafResponse> call, Response<DafResponse> response) {
                    if (response.isSuccessful()) {

                        // This is the only callback that checks for a null body before reading it.
                        // If a 2xx reply arrives without a body, neither onSuccess nor onError is
                        // called.
                        if (response.body() != null) {
                            // Status 1 counts as success whatever the payload. Both branches pass
                            // the description text, so onError receives a String here, not a
                            // result object.
                            if (response.body().getStatus() == 1) {
                                dataManagerListener.onSuccess(response.body().getDescription());
                            } else {
                                dataManagerListener.onError(response.body().getDescription());
                            }
                        }
                    } else {
                        dataManagerListener.onError(response.errorBody());
                    }

                }

                @Override
                public void onFailure(Call<DafResponse> call, Throwable t) {
                    dataManagerListener.onError(t);
                }
            });
        } catch (Exception e) {
            // As in deliverOrder, a failure while building or enqueuing the request is printed,
            // and no listener method runs.
            try {
                throw e;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sends one distributor id for checking. The result goes to onSuccess only when the status is
     * 1 and the result is non-null.
     */
    public void validateDafDistValidate(ValidateDafDist validateDafDist, final DataManagerListener dataManagerListener) {
        getDataManager().validateDafDist(validateDafDist.getId(), validateDafDist.getDistributorid())
                .enqueue(new Callback<ValidateDafDistResponse>() {
                    @Override
                    public void onResponse(Call<ValidateDafDistResponse> call, Response<ValidateDafDistResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 1) {
                                if (response.body().getResult() != null) {
                                    dataManagerListener.onSuccess(response.body().getResult());
                                } else {
                                    dataManagerListener.onError(response.body().getResult());
                                }
                            } else {
                                dataManagerListener.onError(response.body().getResult());
                            }
                        } else {
                            dataManagerListener.onError(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<ValidateDafDistResponse> call, Throwable t) {
                        dataManagerListener.onError(t);
                    }
                });
    }

    /**
     * Passes the log number, source, user token, user name and alternative contact number
     * positionally. The order must match the parameter order of addAlternativeNumber, because all
     * of them are positional.
     */
    public void addAlternativePhone(AddAlternativePhoneRequest addAlternativePhoneRequest, final DataManagerListener dataManagerListener) {
        getDataManager().addAlternativeNumber(addAlternativePhoneRequest.getId(),
                addAlternativePhoneRequest.getLogNo(), addAlternativePhoneRequest.getSource(),
                addAlternativePhoneRequest.getUserToken(), addAlternativePhoneRequest.getUserName(),
                addAlternativePhoneRequest.getAlternativeContactNo()).enqueue(new Callback<AlternativePhoneResponse>() {
            @Override
            public void onResponse(Call<AlternativePhoneResponse> call, Response<AlternativePhoneResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getResult() != null) {
                            dataManagerListener.onSuccess(response.body().getResult());
                        } else {
                            dataManagerListener.onError(response.body().getResult());
                        }
                    } else {
                        dataManagerListener.onError(response.body().getResult());
                    }
                } else {
                    dataManagerListener.onError(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<AlternativePhoneResponse> call, Throwable t) {
                dataManagerListener.onError(t);
            }
        });
    }

    /**
     * Sends only the request id. Whatever the response's result holds is passed to the listener
     * unchanged.
     */
    public void getCountry(CountryRequest countryRequest, final DataManagerListener dataManagerListener) {
        getDataManager().getCountryDetails(countryRequest.getId()).enqueue(new Callback<CountryDetailResponse>() {
            @Override
            public void onResponse(Call<CountryDetailResponse> call, Response<CountryDetailResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getResult() != null) {
                            dataManagerListener.onSuccess(response.body().getResult());
                        } else {
                            dataManagerListener.onError(response.body().getResult());
                        }
                    } else {
                        dataManagerListener.onError(response.body().getResult());
                    }
                } else {
                    dataManagerListener.onError(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<CountryDetailResponse> call, Throwable t) {
                dataManagerListener.onError(t);
            }
        });
    }

    /**
     * Uses CountryRequest only for its id; no country value is sent with this call.
     */
    public void getGender(CountryRequest countryRequest, final DataManagerListener dataManagerListener) {
        getDataManager().getGenderDetails(countryRequest.getId()).enqueue(new Callback<GetGenderResponse>() {
            @Override
            public void onResponse(Call<GetGenderResponse> call, Response<GetGenderResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getResult() != null) {
                            dataManagerListener.onSuccess(response.body().getResult());
                        } else {
                            dataManagerListener.onError(response.body().getResult());
                        }
                    } else {
                        dataManagerListener.onError(response.body().getResult());
                    }
                } else {
                    dataManagerListener.onError(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<GetGenderResponse> call, Throwable t) {
                dataManagerListener.onError(t);
            }
        });
    }

    public void getPinCodeDetails(PinCodeRequest pinCodeRequest, final DataManagerListener dataManagerListener) {

        // String.valueOf turns the country id into decimal text before the call, so a country id
        // of 5 is sent as "5".
        getDataManager().getPinCodeByCountry(pinCodeRequest.getId(), String.valueOf(pinCodeRequest.getCountryId()))
                .enqueue(new Callback<PinCodeResponse>() {
                    @Override
                    public void onResponse(Call<PinCodeResponse> call, Response<PinCodeResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 1) {
                                if (response.body().getResult() != null) {
                                    dataManagerListener.onSuccess(response.body().getResult());
                                } else {
                                    dataManagerListener.onError(response.body().getResult());
                                }
                            } else {
                                dataManagerListener.onError(response.body().getResult());
                            }
                        } else {
                            dataManagerListener.onError(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<PinCodeResponse> call, Throwable t) {
                        dataManagerListener.onError(t);
                    }
                });
    }

    /**
     * Requests an OTP for the distributor's mobile number and country code. onSuccess receives the
     * response's result object, not message text.
     */
    public void getOTPForMobile(SendOTPRequest sendOTPRequest, final DataManagerListener dataManagerListener) {

        getDataManager().getOtp(sendOTPRequest.getId(), sendOTPRequest.getDistributorMobileNumber(),
                sendOTPRequest.getDistributorId(), sendOTPRequest.getCountryCode()).enqueue(new Callback<SentOTPResponse>() {
            @Override
            public void onResponse(Call<SentOTPResponse> call, Response<SentOTPResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getResult() != null) {
                            dataManagerListener.onSuccess(response.body().getResult());
                        } else {
                            dataManagerListener.onError(response.body().getResult());
                        }
                    } else {
                        dataManagerListener.onError(response.body().getResult());
                    }
                } else {
                    dataManagerListener.onError(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<SentOTPResponse> call, Throwable t) {
                dataManagerListener.onError(t);
            }
        });
    }

    /**
     * Sends the distributor's mobile number and id along with the OTP to check. A reply whose
     * status is anything other than 1 is reported through onError with the server's result, not
     * through a Throwable.
     */
    public void verifyOTPForMobile(VerifyOTPRequest verifyOTPRequest, final DataManagerListener dataManagerListener) {

        getDataManager().verifyOtp(verifyOTPRequest.getId(), verifyOTPRequest.getDistributorMobileNumber(),
                verifyOTPRequest.getDistributorId(), verifyOTPRequest.getDistOTP()).enqueue(new Callback<VerifyOTPResponse>() {
            @Override
            public void onResponse(Call<VerifyOTPResponse> call, Response<VerifyOTPResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getResult() != null) {
                            dataManagerListener.onSuccess(response.body().getResult());
                        } else {
                            dataManagerListener.onError(response.body().getResult());
                        }
                    } else {
                        dataManagerListener.onError(response.body().getResult());
                    }
                } else {
                    dataManagerListener.onError(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<VerifyOTPResponse> call, Throwable t) {
                dataManagerListener.onError(t);
            }
        });
    }

    /**
     * Callers receive untyped values and must check the runtime type. onSuccess gets a list, a
     * result object or message text depending on the call. onError gets a Throwable, an OkHttp
     * ResponseBody, or the server's result or message text. On Android, Retrofit delivers these
     * callbacks on the main thread.
     */
    public interface DataManagerListener {

        /**
         * Reached only after both the HTTP check and the body-status check have passed.
         */
        void onSuccess(Object results);

        /**
         * Can receive null, for example when the status is 1 but the result key is missing.
         */
        void onError(Object object);
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates INSTANCE, on the first
     * getInstance call. Class initialization runs only once, even when several threads make that
     * first call at the same time.
     */
    private static class ApiClientSingleton {
        private static final DataManager INSTANCE = new DataManager();
    }
}
