/*
 * Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves. It holds only the
 * members PayTmMerchantActivity calls. No payment service is rebuilt here: nothing is charged and
 * no payment page is shown. startPaymentTransaction answers UNPAID: on the main thread it hands the
 * callback a response bundle, built from the order's own values, reporting a transaction that was
 * not paid (STATUS "TXN_FAILED", which PayTmMerchantActivity shows as "Payment Failed").
 *
 * setAnswerPaid(true) makes it answer paid (STATUS "TXN_SUCCESS"). Only tests may call it: no
 * production code path sets it, and it defaults to unpaid.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private static volatile boolean answerPaid = false;

    private PaytmOrder order;

    /** For tests only: true makes the next transactions answer paid, false (the default) unpaid. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, String clientCertificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams,
            final PaytmPaymentTransactionCallback callback) {
        final PaytmOrder order = this.order;
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (order == null) {
                    callback.someUIErrorOccurred("No order was given to the payment service");
                    return;
                }
                Bundle bundle = new Bundle();
                if (paid) {
                    bundle.putString("STATUS", "TXN_SUCCESS");
                    bundle.putString("RESPMSG", "Txn Success: the payment was made");
                } else {
                    bundle.putString("STATUS", "TXN_FAILED");
                    bundle.putString("RESPMSG", "The payment was not made");
                }
                bundle.putString("ORDERID", order.get("ORDER_ID"));
                bundle.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
                bundle.putString("MERC_UNQ_REF", order.get("MERC_UNQ_REF"));
                callback.onTransactionResponse(bundle);
            }
        });
    }
}
