/*
 * Posted to the UI thread by queryPurchases. Asks for owned items without a sku list and hands
 * them to OwnedItemsListener, passing notifyOnly through as its notifyOnPurchase flag.
 */
package com.tencent.tmgp.sbk14.services;

class QueryPurchasesTask implements Runnable
{
    final InAppBillingInterface owner;
    final boolean notifyOnly;

    QueryPurchasesTask(InAppBillingInterface owner, boolean notifyOnly)
    {
        this.owner = owner;
        this.notifyOnly = notifyOnly;
    }

    public void run()
    {
        try
        {
            owner.billingHelper.queryInventoryAsync(false, null, owner.new OwnedItemsListener(notifyOnly));
        }
        catch (Exception e)
        {
        }
    }
}
