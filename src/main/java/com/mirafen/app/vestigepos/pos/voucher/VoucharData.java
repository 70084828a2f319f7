package com.mirafen.app.vestigepos.pos.voucher;

import java.io.Serializable;

/**
 * Serializable pairing of a voucher code with its PaidAmount. VoucherAdapter reads both the code
 * and the voucher amount to build each row's text, so both must be set before the item is shown.
 */
public class VoucharData implements Serializable {

    private String voucharCode;
    private PaidAmount paidAmount;

    public String getVoucharCode() {
        return voucharCode;
    }

    public void setVoucharCode(String voucharCode) {
        this.voucharCode = voucharCode;
    }


    public PaidAmount getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(PaidAmount paidAmount) {
        this.paidAmount = paidAmount;
    }

}
