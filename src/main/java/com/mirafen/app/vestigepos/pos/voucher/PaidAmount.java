/*
 * Serializable holder of two nullable Float amounts for a voucher: its face value and the part
 * used. It is serialized as part of the containing VoucharData.
 */
package com.mirafen.app.vestigepos.pos.voucher;

import java.io.Serializable;

public class PaidAmount implements Serializable {
    private Float usedAmount;
    private Float voucherAmount;

    public Float getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(Float voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public Float getUsedAmount() {
        return usedAmount;
    }

    public void setUsedAmount(Float usedAmount) {
        this.usedAmount = usedAmount;
    }
}
