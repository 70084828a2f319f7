/*
 * Stand-in for the Paytm PG SDK's PaytmMerchant (com.paytm.pgsdk, not served by any registry). It
 * holds only the constructor PayTmMerchantActivity calls; the caller never uses the object after
 * building it, so the values are just kept.
 */
package com.paytm.pgsdk;

public class PaytmMerchant {

    private final String merchantId;
    private final String channelId;
    private final String industryTypeId;
    private final String website;
    private final String theme;
    private final String checksumGenerationUrl;
    private final String checksumValidationUrl;

    public PaytmMerchant(String merchantId, String channelId, String industryTypeId, String website,
            String theme, String checksumGenerationUrl, String checksumValidationUrl) {
        this.merchantId = merchantId;
        this.channelId = channelId;
        this.industryTypeId = industryTypeId;
        this.website = website;
        this.theme = theme;
        this.checksumGenerationUrl = checksumGenerationUrl;
        this.checksumValidationUrl = checksumValidationUrl;
    }
}
