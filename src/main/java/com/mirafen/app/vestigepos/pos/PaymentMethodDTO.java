/*
 * Holds one payment line, meaning its method label, mode code and paid amount, with a natural
 * order by the method label.
 */
package com.mirafen.app.vestigepos.pos;

public class PaymentMethodDTO implements Comparable<PaymentMethodDTO> {

    String payMethods;

    String paymentMode;

    Float paidAmts;

    public String getPayMethods() {

        return payMethods;
    }

    public void setPayMethods(String payMethods) {

        this.payMethods = payMethods;

    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public Float getPaidAmts() {

        return paidAmts;
    }

    public void setPaidAmts(Float paidAmts) {

        this.paidAmts = paidAmts;

    }


    @Override
    public int compareTo(PaymentMethodDTO o) {

        // Orders by payMethods alone using case-sensitive String comparison, so "Cash" sorts
        // before "cash". A null payMethods on either side throws NullPointerException.
        return payMethods.compareTo(o.payMethods);

    }
}
