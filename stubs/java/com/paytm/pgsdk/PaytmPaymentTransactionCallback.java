/*
 * Stand-in for the Paytm PG SDK's PaytmPaymentTransactionCallback (com.paytm.pgsdk, not served by
 * any registry): exactly the methods PayTmMerchantActivity's anonymous callback overrides. The
 * stand-in PaytmPGService calls onTransactionResponse (or someUIErrorOccurred without an order).
 */
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);

    void someUIErrorOccurred(String inErrorMessage);

    void clientAuthenticationFailed(String inErrorMessage);
}
