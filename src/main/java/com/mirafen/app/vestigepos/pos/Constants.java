/*
 * Holds shared constants: preference and intent keys, numeric status and request codes,
 * resource-type tags, grid-adapter keys, and the string names of button and API analytics events.
 * Because this is an interface, every field is implicitly public static final. A class that
 * implements it, as ForgotPassword does, can use the names unqualified; ForgotPassword passes
 * EVENT_FORGOT_PASSWORD_ACTIVITY_CHANGE_PASSWORD to AnalyticsHelper.sendEvent. The values are
 * compile-time constants, so they are inlined into the classes that use them, and changing one
 * needs those classes rebuilt.
 */
package com.mirafen.app.vestigepos.pos;

public interface Constants
{
    /**
     * These are key strings, so data saved or passed under an old value is not found once the
     * value changes.
     */
    String LOGIN_PREFS = "LoginPrefs";
    String LOGIN_DATA = "login_data";
    String ORDER_DATA = "order_data";
    /**
     * The base location ends in a slash, so a file name appended directly to it forms a full path.
     */
    String IMAGE_DEFAULT_SIGN_URL = "https://storage.example/DLCPDelivery/";

    /**
     * Both codes are Strings, so they must be compared with equals against text values, not with
     * == or as numbers.
     */
    String DUBAI_CODE = "1954";
    String INDIA_COUNTRY_CODE = "1";

    /**
     * Three delivery states numbered 0 to 2; any code that stores or compares them as ints depends
     * on these numbers staying fixed.
     */
    int PENDING = 0;
    int DELIVERALABLE = 1;
    int UNDELIVERALABLE = 2;

    int SIGNATURE_CODE = 100;
    int NON_SIGNATURE_CODE = 200;
    int SELF_ADD_CODE = 2001;
    int COURIER_ADD_CODE = 2002;

    /**
     * Request codes are ints so they can be passed to Android's activity-result and permission
     * calls and matched against the code handed back.
     */
    int PICK_IMAGE_CAMERA = 2001;
    int PICK_IMAGE_GALLERY = 2002;
    int FILE_SELECT_CODE = 2003;
    int PICK_DOCUMENT_TYPE = 2002;
    int REQUEST_PERMISSION_CODE = 300;

    String IMAGE = "image";
    String DOCUMENT = "document";

    String GRID_ADAPTER_PROD_DETAIL_NAME = "product_details_name";
    String GRID_ADAPTER_PROD_DETAIL_DESC = "product_details_desc";
    String GRID_ADAPTER_PROD_DETAIL_PRICE = "product_details_price";
    String GRID_ADAPTER_PROD_DETAIL_IMAGE = "product_details_image";
    String GRID_ADAPTER_PROD_DETAIL_NET_CONTENT = "product_details_net_content";

    /**
     * These are display labels, separate from the numeric states PENDING, DELIVERALABLE and
     * UNDELIVERALABLE above.
     */
    String DELIVERED = "Delivered";
    String UNDELIVERED = "Undeliverable";
    /**
     * Intent extra key for signature image data.
     */
    String INTENT_SIGNATURE_IMAGE_ARRAY = "byte_array";


    /**
     * Analytics event names follow a screen_control_btn pattern and are sent as plain strings, so
     * a changed value is reported as a different event.
     */
    String EVENT_ORDER_ACTIVITY_SELF = "order_self_btn";
    String EVENT_ORDER_ACTIVITY_COURIER = "order_courier_btn";
    String EVENT_ORDER_ACTIVITY_ORDER = "order_order_btn";
    String EVENT_ORDER_ACTIVITY_CHANGE_ADDRESS = "order_changeAdd_btn";

    String EVENT_ITEM_MENU_CART = "itemList_cart_btn";
    String EVENT_ITEM_MENU_SEARCH = "itemList_search_btn";
    String EVENT_ITEM_MENU_PROCEED = "itemList_proceed_btn";
    String EVENT_GRID_ADAPTER_PLUS = "itemList_plus_btn";
    String EVENT_GRID_ADAPTER_MINUS = "itemList_minus_btn";
    String EVENT_GRID_ADAPTER_DESCRIPTION = "itemList_itemDesc_btn";

    String EVENT_CART_PROCEED = "cart_proceed_btn";
    String EVENT_STOCK_POINT_ACTIVITY_NEW_ADDRESS = "newAddress_home_btn";

    String EVENT_START_ACTIVITY_KYC_DOWNLINE = "home_kycDownline_btn";
    String EVENT_START_ACTIVITY_ADD_DISTRIBUTOR = "home_addDist_btn";
    String EVENT_START_ACTIVITY_MYORDERS = "home_myOrders_btn";
    String EVENT_START_ACTIVITY_NOTIFICATION = "home_notification_btn";
    String EVENT_START_ACTIVITY_LOGOUT = "home_logout_btn";
    String EVENT_START_ACTIVITY_ORDER = "home_order_btn";

    String EVENT_CHANGE_PASSWORD_ACTIVITY_CHANGE_PASSWORD = "changePass_changePass_btn";
    String EVENT_FORGOT_PASSWORD_ACTIVITY_CHANGE_PASSWORD = "forgotPass_changePass_btn";

    String EVENT_ADD_DESTRIBUTOR_VALIDATE_UPLILNE = "newDist_validate_btn";
    String EVENT_ADD_DESTRIBUTOR_VALIDATE_DISS_ID = "newDist_checkDistId_btn";
    String EVENT_ADD_DESTRIBUTOR_VALIDATE_IMAGE = "newDist_selectImage_btn";
    String EVENT_ADD_DESTRIBUTOR_RESET = "newDist_reset_btn";
    String EVENT_ADD_DESTRIBUTOR_GO = "newDist_go_btn";
    String EVENT_ADD_DESTRIBUTOR_SAVE = "newDist_save_btn";

    String EVENT_KYC_VALIDATE = "kycDownline_validate_btn";
    String EVENT_KYC_DOCUMENT = "kycDownline_selectDoc_btn";
    String EVENT_KYC_IMAGE = "kycDownline_choseImage_btn";
    String EVENT_KYC_RESET = "kycDownline_reset_btn";
    String EVENT_KYC_SAVE = "kycDownline_save_btn";

    String Event_VERIFY_VOUCHER = "giftVoucher_verify_btn";

    String LOGIN_LOGIN_BUTTON_EVENT = "login_login_btn";
    String LOGIN_FORGOT_PASSWORD_EVENT = "login_forgotPassword_btn";

    String KYC_REGISTER_SAVE = "kycUpdate_save_btn";
    String KYC_REGISTER_RESET = "kycUpdate_reset_btn";
    String KYC_REGISTER_SKIP = "kycUpdate_skip_btn";

    String PAYMENT_PLACE_ORDER = "placeOrder_placeOrder_btn";
    String PAYMENT_VIEW_DETAILS = "placeOrder_viewDetail_btn";

    String MY_ORDER_TODAY = "myOrders_today_btn";
    String MY_ORDER_WEEK = "myOrders_week_btn";
    String MY_ORDER_MONTH = "myOrders_month_btn";
    String MY_ORDER_CANCEL = "myOrders_cancel_btn";
    
    String EVENT_CART_PROMOTION = "cart_promoAndVoucher_btn";

    /**
     * Names for API-call events; most carry an api_ prefix that sets them apart from the _btn
     * button events above.
     */
    String API_EVENT_DO_LOGIN = "api_doLogin";
    String API_EVENT_LOGOUT = "api_logout";

    String API_EVENT_EXISTING_LOGS = "api_getExistingLogs";
    String API_EVENT_generateWEBLogNumber = "api_generateWebLogNo";
    String API_EVENT_PAY_MULTIPLE_LOGS = "api_payLogNo";

    String API_EVENT_GET_ORDER_ID = "api_getOrderItemDetail";
    String API_EVENT_VALIDATE_DISTRIBUTOR = "api_validateDistributor";

    String API_EVENT_REGIESTER_DISTRIBUTOR = "api_registerNewDist";
    String API_EVENT_MATCH_HIERARCHY = "api_merchHeirarchyItem";

    String API_EVENT_VALIDATE_PIN = "api_validatePin";
    String API_EVENT_VALIDATE_UPLINE = "api_validateUplineNo";

    String API_EVENT_GET_STATE_MAP = "api_getStateMap";
    String API_EVENT_GET_CITY_MAP = "api_getCitiesInState";
    String API_EVENT_KYC_CALLBACK = "api_KycCallBack";

    String API_EVENT_GET_CATEGORIES = "api_getCategories";
    String API_EVENT_GET_CATEGORY = "api_getCategories";
    String API_EVENT_SKU = "api_getSKU";

    String API_EVENT_GET_BRANCHES = "api_searchBranch";
    String API_EVENT_SAVE_ORDER = "api_saveOrder";
    String API_EVENT_CANCEL_ORDER = "api_cancelOrder";
    String API_EVENT_GENERATE_CHECKSUM = "api_generateCheckSum";

    String API_EVENT_BONUS_CHEQUE_INFO = "api_bonusChequeInfo";
    String API_EVENT_GENERATE_RAND_ID = "api_generateRandId";
    String API_EVENT_GENERATE_SELF_LOG = "generateSelfLog";
    String API_EVENT_PAY_MULTIPLE_ORDER = "api_payOrderList";
    String API_EVENT_PAYMENT_GATEWAY_LINK = "api_getStateMap";

    String API_EVENT_GIFT_VOUCHER = "api_giftVouchers";
    String API_EVENT_GIFT_VOUCHER_ITEMS = "api_giftVoucherItem";
}
