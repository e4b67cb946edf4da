package com.tencent.tmgp.sbk14.billing;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Play billing helper's inventory: product details asked for and owned purchases. */
public class Inventory {
    final Map<String, SkuDetails> details = new HashMap<>();
    final Map<String, Purchase> purchases = new HashMap<>();

    public boolean hasDetails(String sku) {
        return details.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
