package com.tencent.tmgp.engine;

import com.tencent.tmgp.sbk14.services.InAppBillingInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of the billing natives (stand-in for the C++ engine): it keeps each call. */
@Implements(InAppBillingInterface.class)
public class ShadowInAppBillingInterface {
    @Implementation
    protected static void nonConsumableItemPurchaseChecked(String sku) {
        Engine.called("nonConsumableItemPurchaseChecked " + sku);
    }

    @Implementation
    protected static void notifyPurchase(String sku) {
        Engine.called("notifyPurchase " + sku);
    }

    @Implementation
    protected static void notifyError(String sku, String desc) {
        Engine.called("notifyError " + sku + " " + desc);
    }

    @Implementation
    protected static void purchaseCancelled(String sku) {
        Engine.called("purchaseCancelled " + sku);
    }

    @Implementation
    protected static void setInfo(String sku, String price, String currency, String desc, String title) {
        Engine.called("setInfo " + sku + " " + price + " " + currency + " " + desc + " " + title);
    }
}
