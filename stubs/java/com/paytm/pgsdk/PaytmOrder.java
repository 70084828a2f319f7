/*
 * Stand-in for the Paytm PG SDK's PaytmOrder (com.paytm.pgsdk, not served by any registry). It
 * holds only the constructor PayTmMerchantActivity calls: it keeps a copy of the order's
 * parameters, which the stand-in PaytmPGService reads to build its answer.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = new HashMap<String, String>(params);
    }

    String get(String key) {
        return params.get(key);
    }
}
