/*
 * Posted to the UI thread by launchPurchase. Starts the purchase flow for one sku with a new
 * PurchaseListener that carries that sku and its consume flag.
 */
package com.tencent.tmgp.sbk14.services;

class PurchaseTask implements Runnable
{
    final InAppBillingInterface owner;
    final String sku;
    final boolean consume;

    PurchaseTask(InAppBillingInterface owner, String sku, boolean consume)
    {
        this.owner = owner;
        this.sku = sku;
        this.consume = consume;
    }

    public void run()
    {
        try
        {
            // 5891245 is the request code passed back to onActivityResult
            owner.billingHelper.launchPurchaseFlow(owner.launcher, sku, 5891245, owner.new PurchaseListener(sku, consume), "");
        }
        catch (Exception e)
        {
        }
    }
}
