package com.tencent.tmgp.sbk14.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play billing helper and the store behind it (billing service, plain): the
 * store's product list and owned products are kept here, per device. Nothing is paid: the purchase
 * screen's answer carries the paid mark only when a test builds it with pay(sku).
 */
public class IabHelper {
    public interface OnIabPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The action of the store's purchase screen; its Intent carries the sku as EXTRA_SKU. As Play's
     * buy intent, it is started through an IntentSender (startActivityForResult would refuse codes
     * past 16 bits in a FragmentActivity).
     */
    public static final String ACTION_PURCHASE = "com.tencent.tmgp.sbk14.billing.PURCHASE";
    public static final String EXTRA_SKU = "sku";
    private static final String EXTRA_PAID = "paid";

    private static final Map<String, SkuDetails> products = new HashMap<>();
    private static final Map<String, Purchase> owned = new HashMap<>();

    private int requestCode;
    private String sku;
    private OnIabPurchaseFinishedListener listener;

    /**
     * The public key is ignored, so no purchase signature is checked, and no call here needs setup
     * first, unlike the Play helper, which verifies purchases with this key and throws
     * IllegalStateException if used before startSetup completes.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Test call: the store lists this product. */
    public static void addProduct(String sku, String title, String description, String price, String currency) {
        products.put(sku, new SkuDetails(title, description, price, currency));
    }

    /** Test call: the purchase screen's answer when the player has paid for sku. */
    public static Intent pay(String sku) {
        return new Intent().putExtra(EXTRA_PAID, sku);
    }

    /** Test call: the player owns sku already. */
    public static void setOwned(String sku) {
        owned.put(sku, new Purchase(sku));
    }

    /** Test call: no products listed, nothing owned. */
    public static void reset() {
        products.clear();
        owned.clear();
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String payload) {
        // The Play helper reports code 7 for an owned item with a null purchase; this stub passes
        // the owned purchase.
        if (owned.containsKey(sku)) {
            listener.onPurchaseFinished(new IabResult(7, "Item already owned"), owned.get(sku));
            return;
        }
        this.requestCode = requestCode;
        this.sku = sku;
        this.listener = listener;
        Intent buy = new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku);
        try {
            activity.startIntentSenderForResult(PendingIntent.getActivity(activity, 0, buy,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            this.listener = null;
            listener.onPurchaseFinished(new IabResult(-1004, "Failed to send intent."), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (listener == null || requestCode != this.requestCode)
            return false;
        OnIabPurchaseFinishedListener l = listener;
        listener = null;
        if (resultCode != Activity.RESULT_OK) {
            l.onPurchaseFinished(new IabResult(-1005, "User canceled"), null);
        } else if (data != null && sku.equals(data.getStringExtra(EXTRA_PAID))) {
            Purchase purchase = new Purchase(sku);
            owned.put(sku, purchase);
            l.onPurchaseFinished(new IabResult(0, "Success"), purchase);
        } else {
            l.onPurchaseFinished(new IabResult(6, "Unpaid"), null);
        }
        return true;
    }

    /**
     * Queries and consumes answer at once on the caller's thread, unlike the Play helper, which
     * runs them on a background thread.
     */
    public void queryInventoryAsync(boolean withDetails, List<String> skus, QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        if (withDetails && skus != null) {
            for (String s : skus) {
                if (products.containsKey(s))
                    inv.details.put(s, products.get(s));
            }
        }
        inv.purchases.putAll(owned);
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful"), inv);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean wasOwned = owned.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(purchase, wasOwned ? new IabResult(0, "Consumed")
                : new IabResult(8, "Item not owned"));
    }
}
