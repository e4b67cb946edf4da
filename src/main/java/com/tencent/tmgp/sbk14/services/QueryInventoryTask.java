/*
 * Posted to the UI thread by queryInventory. Copies the pendingSkus keys into a list and requests
 * inventory with details for them, handing the result to SkuDetailsListener.
 */
package com.tencent.tmgp.sbk14.services;

import java.util.ArrayList;
import java.util.Iterator;

class QueryInventoryTask implements Runnable
{
    final InAppBillingInterface owner;

    QueryInventoryTask(InAppBillingInterface owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        try
        {
            // The copy is taken at run time, so skus added between queryInventory and this run are
            // included.
            ArrayList skus = new ArrayList();
            Iterator iter = owner.pendingSkus.keySet().iterator();

            while (iter.hasNext())
                skus.add((String)iter.next());

            owner.billingHelper.queryInventoryAsync(true, skus, owner.new SkuDetailsListener());
        }
        catch (Exception e)
        {
        }
    }
}
