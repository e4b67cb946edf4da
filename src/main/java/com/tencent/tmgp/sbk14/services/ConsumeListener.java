/*
 * Forwards the end of a billing consume to InAppBillingInterface: notifyError with the SKU and
 * result message on failure, otherwise notifyPurchase with the SKU.
 */
package com.tencent.tmgp.sbk14.services;

import com.tencent.tmgp.sbk14.billing.IabHelper;
import com.tencent.tmgp.sbk14.billing.IabResult;
import com.tencent.tmgp.sbk14.billing.Purchase;

/**
 * Tells the engine of a consumed purchase, or of the error when the consume failed.
 */
class ConsumeListener implements IabHelper.OnConsumeFinishedListener
{
    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result)
    {
        if (result.isFailure())
            InAppBillingInterface.notifyError(purchase.getSku(), result.getMessage());
        else
            InAppBillingInterface.notifyPurchase(purchase.getSku());
    }
}
