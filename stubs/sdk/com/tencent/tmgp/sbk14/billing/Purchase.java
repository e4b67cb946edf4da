package com.tencent.tmgp.sbk14.billing;

/** Stand-in for the Play billing helper's purchase: the product bought. */
public class Purchase {
    /**
     * Only the sku is kept; Play's purchase also holds a token and signature.
     */
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
