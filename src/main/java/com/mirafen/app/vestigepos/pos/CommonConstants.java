package com.mirafen.app.vestigepos.pos;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Server addresses, payment gateway parameters and the state that the server calls share.
 */
public class CommonConstants {

    /**
     * The status of the last failed call: a code of 500 or above, one of RESPONSE_STATUS_CODES, or
     * 444 when the server could not be reached. The screens reset it to null once they have shown it.
     */
    public static Integer HTTP_RESPONSE_STATUS_CODE;

    /**
     * Codes below 500 that still count as a failed call.
     */
    public static final Set<Integer> RESPONSE_STATUS_CODES = new HashSet<Integer>(Arrays.asList(400, 401, 403, 404, 408, 444));

    /**
     * Which KYC image ("1" or "2") the picker is filling.
     */
    public static String WhichImage;

    /**
     * "true" when the add-distributor screen is opened from home.
     */
    public static String ADD_DISTRIBUTOR_REFRESH_ID_STATE;

    public static final String GET_APP_VERSION = "api/app_version.php";

    public static final String DISTRIBUTOR_RANDOM_URL_ID = "MobilePOSAPI/";
    public static final String DISTRIBUTOR_IMAGE_ADDRESS = "https://pos.example/";
    public static final String DISTRIBUTOR_IMAGE_URL_ID = "DistributorImageUpload";

    public static final String PAYUBIZ_URL = "https://www.shop.example/PayUBiz/payment.php";

    public static final String MERCHANT_ID = "YOUR_PAYTM_MID";
    public static final String CHANNEL_ID = "WAP";
    public static final String INDUSTRY_TYPE_ID = "Retail";
    public static final String WEBSITE = "APPPROD";
    public static final String REQUEST_TYPE = "DEFAULT";
    public static final String CALLBACK_URL = "https://pos.shop.example/paytm/callback.php";
    public static final String GENERATE_CHECKSUM = "https://pos.shop.example/paytm/generateChecksum.php";
    public static final String VERIFY_CHECKSUM = "https://pos.shop.example/paytm/verifyChecksum.php";
}
