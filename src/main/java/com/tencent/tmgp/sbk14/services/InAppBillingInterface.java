/*
 * Connects the game's native code to in-app billing through IabHelper. Callers register product
 * ids with addSku, then call queryInventory, queryPurchases or launchPurchase. Each of these posts
 * a Runnable task to the launcher's UI thread, and the task starts an asynchronous IabHelper
 * request with one of the inner listeners. The listeners report results back through the static
 * native methods; items flagged as consumable go through consumeAsync instead. pendingSkus is
 * shared: both inventory listeners walk it and clear it after a successful query, so skus must be
 * added again before the next query.
 */
package com.tencent.tmgp.sbk14.services;

import android.content.Intent;

import com.tencent.tmgp.game.Launcher;
import com.tencent.tmgp.sbk14.billing.IabHelper;
import com.tencent.tmgp.sbk14.billing.IabResult;
import com.tencent.tmgp.sbk14.billing.Inventory;
import com.tencent.tmgp.sbk14.billing.Purchase;
import com.tencent.tmgp.sbk14.billing.SkuDetails;

import java.util.HashMap;
import java.util.Iterator;

public class InAppBillingInterface
{
    Launcher launcher;
    /**
     * Maps each registered sku to a Boolean consume flag. addSku writes it, QueryInventoryTask and
     * both inventory listeners read it, and it is left intact when a query fails.
     */
    HashMap pendingSkus;
    IabHelper billingHelper;
    IabHelper.OnConsumeFinishedListener consumeListener;

    public InAppBillingInterface(Launcher launcher)
    {
        this.launcher = launcher;
        this.pendingSkus = new HashMap();
        this.billingHelper = new IabHelper(launcher, "YOUR_BASE64_PUBLIC_KEY");
        this.consumeListener = new ConsumeListener();
    }

    /**
     * Receives the outcome of one launchPurchaseFlow call. sku and consume are captured for that
     * purchase rather than read from pendingSkus.
     */
    class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener
    {
        public String sku;
        public boolean consume;

        public PurchaseListener(String sku, boolean consume)
        {
            this.sku = sku;
            this.consume = consume;
        }

        @Override
        public void onPurchaseFinished(IabResult result, Purchase info)
        {
            if (billingHelper!=null)
            {
                if (result.isFailure())
                {
                    int code = result.getResponse();

                    // An already-owned item is handled like a successful purchase: consumables are
                    // consumed again, and others are marked checked and reported.
                    if (code == 7) //ITEM_ALREADY_OWNED
                    {
                        if (consume)
                            consumePurchase(info);
                        else
                        {
                            InAppBillingInterface.nonConsumableItemPurchaseChecked(sku);
                            InAppBillingInterface.notifyPurchase(sku);
                        }
                    }
                    else if (code == -1005) //USER_CANCELED
                        InAppBillingInterface.purchaseCancelled(sku);
                    else
                        InAppBillingInterface.notifyError(sku, result.getMessage());
                }
                else
                {
                    if (consume)
                        consumePurchase(info);
                    else
                    {
                        InAppBillingInterface.nonConsumableItemPurchaseChecked(sku);
                        InAppBillingInterface.notifyPurchase(sku);
                    }
                }
            }
        }
    }

    /**
     * Publishes store listings: for each pending sku that has details in the inventory, setInfo
     * gets price, currency, description and title, with description passed before title.
     */
    class SkuDetailsListener implements IabHelper.QueryInventoryFinishedListener
    {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv)
        {
            if (billingHelper!=null)
            {
                if (!result.isFailure())
                {
                    Iterator iter = pendingSkus.keySet().iterator();
                    String sku;

                    while (iter.hasNext())
                    {
                        sku = (String)iter.next();

                        // Skus without details get no setInfo call, but the clear below still
                        // drops them.
                        if (inv.hasDetails(sku))
                        {
                            SkuDetails details = inv.getSkuDetails(sku);
                            String title = details.getTitle();
                            String desc = details.getDescription();

                            InAppBillingInterface.setInfo(sku, details.getPrice(), details.getCurrency(), desc, title);
                        }
                    }

                    pendingSkus.clear();
                }
            }
        }
    }

    /**
     * Restores owned items. Only skus registered in pendingSkus are looked up, so owned items
     * never added through addSku are ignored.
     */
    class OwnedItemsListener implements IabHelper.QueryInventoryFinishedListener
    {
        private boolean notifyOnPurchase;

        public OwnedItemsListener(boolean notifyOnPurchase)
        {
            this.notifyOnPurchase = notifyOnPurchase;
        }

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv)
        {
            if (billingHelper!=null)
            {
                if (!result.isFailure())
                {
                    Iterator iter = pendingSkus.keySet().iterator();
                    String sku;
                    Purchase purchase;

                    while (iter.hasNext())
                    {
                        sku = (String)iter.next();
                        purchase = inv.getPurchase(sku);

                        if (purchase!=null)
                        {
                            // The Boolean stored by addSku picks the path. For example,
                            // addSku("gems", true) followed by an owned gems purchase leads to
                            // consumePurchase, while false leads to
                            // nonConsumableItemPurchaseChecked.
                            if (((Boolean)pendingSkus.get(sku)).booleanValue())
                                consumePurchase(purchase);
                            else
                            {
                                InAppBillingInterface.nonConsumableItemPurchaseChecked(sku);

                                // notifyOnPurchase comes from queryPurchases(notifyOnly). When it
                                // is false, owned non-consumables are only marked checked, with no
                                // notifyPurchase.
                                if (notifyOnPurchase)
                                    InAppBillingInterface.notifyPurchase(sku);
                            }
                        }
                    }

                    pendingSkus.clear();
                }
            }
        }
    }

    /**
     * A later call for the same sku overwrites its consume flag.
     */
    public void addSku(String sku, boolean consume)
    {
        pendingSkus.put(sku, Boolean.valueOf(consume));
    }

    /**
     * Call this after the addSku calls; the task reads the keys only when it runs on the UI
     * thread.
     */
    public void queryInventory()
    {
        if (billingHelper!=null)
            launcher.runOnUiThread(new QueryInventoryTask(this));
    }

    public void launchPurchase(String sku, boolean consume)
    {
        if (billingHelper!=null)
            launcher.runOnUiThread(new PurchaseTask(this, sku, consume));
    }

    public void queryPurchases(boolean notifyOnly)
    {
        if (billingHelper!=null)
            launcher.runOnUiThread(new QueryPurchasesTask(this, notifyOnly));
    }

    /**
     * The launcher's activity results go here. Returns false when there is no helper, otherwise
     * whatever IabHelper.handleActivityResult returns.
     */
    public boolean handleActivityResult(int code, int result, Intent data)
    {
        if (billingHelper!=null)
            return billingHelper.handleActivityResult(code, result, data);
        else
            return false;
    }

    /**
     * Both the purchase path and the owned-items path use this for consumable items; the result
     * arrives on the shared consumeListener.
     */
    private void consumePurchase(Purchase item)
    {
        try
        {
            billingHelper.consumeAsync(item, consumeListener);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Implemented in native code; in this class they are the only way billing results reach the
     * game.
     */
    public static native void nonConsumableItemPurchaseChecked(String sku);
    public static native void notifyPurchase(String sku);
    public static native void notifyError(String sku, String desc);
    public static native void purchaseCancelled(String sku);
    public static native void setInfo(String sku, String price, String currency, String desc, String title);
}
