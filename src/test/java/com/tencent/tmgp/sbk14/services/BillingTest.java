/*
 * Checks InAppBillingInterface, the billing object Launcher holds, by setting IabHelper's products
 * and owned items and reading, in order, the engine calls collected in Engine.calls. A buy goes
 * through launchPurchase and then plays back an activity result for the request it raised. A
 * restore registers the SKUs and calls queryPurchases. Engine.calls is cleared before each step,
 * so each list holds only that step's calls.
 */
package com.tencent.tmgp.sbk14.services;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.tencent.tmgp.engine.Engine;
import com.tencent.tmgp.game.Launcher;
import com.tencent.tmgp.sbk14.billing.IabHelper;
import com.tencent.tmgp.sbk14.billing.Purchase;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    Launcher l;
    InAppBillingInterface b;

    @Before
    public void setUp() {
        Engine.calls.clear();
        IabHelper.reset();
        // Launcher's AsyncTasks never run, so only the calls each test makes reach Engine.calls.
        ShadowPausedAsyncTask.overrideExecutor(t -> { });
        l = Robolectric.buildActivity(Launcher.class).setup().get();
        b = l.inAppBilling;
    }

    /**
     * If launchPurchase raised no purchase screen, the result holds only the calls launchPurchase
     * made itself; otherwise the screen's answer is played back under request code 5891245, which
     * every purchase must use.
     */
    List<String> buy(String sku, boolean consume, int code, Intent data) {
        Engine.calls.clear();
        b.launchPurchase(sku, consume);
        IntentSenderRequest r = shadowOf(l).getLastIntentSenderRequest();
        if (r != null) {
            assertEquals(5891245, r.requestCode);
            shadowOf(l).callOnActivityResult(r.requestCode, code, data);
        }
        return Engine.calls;
    }

    /**
     * c and x are registered with true and n with false, the same flags their buys use.
     */
    void restore(boolean notify, String... expected) {
        Engine.calls.clear();
        b.addSku("c", true);
        b.addSku("n", false);
        b.addSku("x", true);
        b.queryPurchases(notify);
        assertEquals(List.of(expected), Engine.calls);
    }

    @Test
    public void pricesForListedSkus() {
        IabHelper.addProduct("a", "Gold", "100 gold", "0.99", "USD");
        IabHelper.addProduct("b", "Gems", "5 gems", "1.99", "EUR");
        b.addSku("a", true);
        b.addSku("b", false);
        // z has no product, so only a and b get setInfo, and pendingSkus must still end empty.
        b.addSku("z", true);
        b.queryInventory();
        assertEquals(List.of("setInfo a 0.99 USD 100 gold Gold", "setInfo b 1.99 EUR 5 gems Gems"), Engine.calls);
        assertTrue(b.pendingSkus.isEmpty());
    }

    @Test
    public void paidPurchases() {
        assertEquals(List.of("notifyPurchase c"), buy("c", true, RESULT_OK, IabHelper.pay("c")));
        assertEquals(List.of("nonConsumableItemPurchaseChecked n", "notifyPurchase n"),
                buy("n", false, RESULT_OK, IabHelper.pay("n")));
        // After the buys, only n is reported on restore, and it is checked without a
        // notifyPurchase.
        restore(false, "nonConsumableItemPurchaseChecked n");
    }

    @Test
    public void ownedCancelledUnpaid() {
        IabHelper.setOwned("c");
        IabHelper.setOwned("n");
        // With the item already owned, an OK result without data still counts as a purchase.
        assertEquals(List.of("notifyPurchase c"), buy("c", true, RESULT_OK, null));
        assertEquals(List.of("nonConsumableItemPurchaseChecked n", "notifyPurchase n"),
                buy("n", false, RESULT_OK, null));
        // A cancelled result wins over valid payment data.
        assertEquals(List.of("purchaseCancelled x"), buy("x", true, RESULT_CANCELED, IabHelper.pay("x")));
        assertEquals(List.of("notifyError x Unpaid"), buy("x", true, RESULT_OK, null));
        restore(false, "nonConsumableItemPurchaseChecked n");
    }

    @Test
    public void restoreOwned() {
        IabHelper.setOwned("c");
        IabHelper.setOwned("n");
        // Without notify, owned c is delivered and n only checked. With notify, n is also notified
        // and c no longer appears, having been used up by the first restore.
        restore(false, "notifyPurchase c", "nonConsumableItemPurchaseChecked n");
        restore(true, "nonConsumableItemPurchaseChecked n", "notifyPurchase n");
    }

    @Test
    public void consumeFailureIsError() {
        IabHelper.setOwned("c");
        // The same purchase is consumed twice. The first consume notifies the purchase, and the
        // second, finding it gone, reports the error through consumeListener.
        b.billingHelper.queryInventoryAsync(false, null, (r, inv) -> {
            Purchase p = inv.getPurchase("c");
            b.billingHelper.consumeAsync(p, b.consumeListener);
            b.billingHelper.consumeAsync(p, b.consumeListener);
        });
        assertEquals(List.of("notifyPurchase c", "notifyError c Item not owned"), Engine.calls);
    }

    @Test
    public void otherResultsAreNotBillings() {
        // Before any purchase is launched, even the billing request code is refused; once a
        // purchase is launched, a foreign code is refused and only 5891245 is handled.
        assertFalse(b.handleActivityResult(5891245, RESULT_OK, IabHelper.pay("c")));
        b.launchPurchase("c", true);
        assertFalse(b.handleActivityResult(9001, RESULT_OK, IabHelper.pay("c")));
        assertTrue(b.handleActivityResult(5891245, RESULT_OK, IabHelper.pay("c")));
        assertEquals(List.of("notifyPurchase c"), Engine.calls);
    }
}
