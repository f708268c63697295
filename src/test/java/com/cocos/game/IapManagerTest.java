/*
 * Calls IapManager's static entry points as the game's scripts would, and checks the lines sent
 * back through CocosJavascriptJavaBridge. awaitLine waits for those lines because the replies
 * arrive later, on the main looper. Fields set on a_2 before a call select the reply each test
 * expects. stockAndQuery must run before buying or reading prices, since BuyItem returns false for
 * products that have not been queried.
 */
package com.cocos.game;

import static com.cocos.game.framework.iap.IapManager.BuyItem;
import static com.cocos.game.framework.iap.IapManager.GetItemPrice;
import static com.cocos.game.framework.iap.IapManager.GetItemPriceCurrencyCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.a_2;
import com.cocos.game.framework.attribution.AttributionManager;
import com.cocos.game.framework.iap.IapManager;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONObject;
import org.junit.Test;

public class IapManagerTest extends AppTestBase {
    private static final String SKUS = "[{\"sku\":\"remove_ads\",\"productType\":\"inapp\"},"
            + "{\"sku\":\"gems_100\",\"productType\":\"consumable\"},{\"sku\":\"vip_monthly\",\"productType\":\"subs\"}]";

    private static void stockAndQuery() throws Exception {
        // Three products: two one-time items priced in USD, and a subscription with a free trial
        // offer and a paid monthly base plan, both priced in EUR.
        a_2.addProduct("{productId:remove_ads,type:inapp,price:{formatted:'$2.99',micros:2990000,currency:USD}}");
        a_2.addProduct("{productId:gems_100,type:inapp,price:{formatted:'$0.99',micros:990000,currency:USD}}");
        a_2.addProduct("{productId:vip_monthly,type:subs,offers:["
                + "{basePlanId:monthly,offerId:trial,token:vip-trial,phases:[{formatted:Free,micros:0,currency:EUR}]},"
                + "{basePlanId:monthly,token:vip-monthly,phases:[{formatted:'4,99 €',micros:4990000,currency:EUR}]}]}");
        IapManager.IapQuerySku(SKUS);
        awaitLine("IapUtil.onStoreSkuQueryCompleted();");
    }

    private static Purchase purchase(String orderId, String sku) throws Exception {
        // Purchase JSON with state 1 and a token built from the sku; every purchase gets the same
        // fixed signature text.
        return new Purchase("{orderId:'" + orderId + "',productIds:[" + sku + "],purchaseState:1,purchaseToken:tok-" + sku + "}", "c2lnbmF0dXJl");
    }

    @Test
    public void connect() throws Exception {
        IapManager.IapConnectStore();
        awaitLine("IapUtil.onStoreConnected();");

        // With failCode set to 3, a second connect must report failure, with the code and message
        // passed as text.
        a_2.failCode = 3;
        IapManager.IapConnectStore();
        awaitLine("IapUtil.onStoreConnectFailed('3','response code 3');");
    }

    @Test
    public void queryGivesPrices() throws Exception {
        stockAndQuery();
        assertEquals("$2.99", GetItemPrice("remove_ads"));
        assertEquals("USD", GetItemPriceCurrencyCode("remove_ads"));
        // For a subscription, the price is a JSON object mapping each offer id (or the base plan
        // id when there is no offer) to its formatted price; the currency is that of the offers.
        JSONObject offers = new JSONObject(GetItemPrice("vip_monthly"));
        assertEquals("Free", offers.getString("trial"));
        assertEquals("4,99 €", offers.getString("monthly"));
        assertEquals("EUR", GetItemPriceCurrencyCode("vip_monthly"));
        // An sku that was never queried gives empty strings, not null.
        assertEquals("", GetItemPrice("unknown"));
        assertEquals("", GetItemPriceCurrencyCode("unknown"));
    }

    @Test
    public void queryFailures() throws Exception {
        // Text that is not JSON, and an entry without an sku, both fail with code 100; the message
        // after the code is not checked.
        IapManager.IapQuerySku("not json");
        awaitLine("IapUtil.onStoreSkuQueryFailed('100',");
        // The lines are cleared so that the second wait cannot match the first failure.
        CocosJavascriptJavaBridge.lines.clear();
        IapManager.IapQuerySku("[{\"productType\":\"inapp\"}]");
        awaitLine("IapUtil.onStoreSkuQueryFailed('100',");

        a_2.failCode = 6;
        IapManager.IapQuerySku(SKUS);
        awaitLine("IapUtil.onStoreSkuQueryFailed('6','response code 6');");
    }

    @Test
    public void buyAnswers() throws Exception {
        assertFalse(BuyItem("remove_ads", "", "{}"));
        stockAndQuery();

        // BuyItem returns true once the purchase flow starts, and the outcome arrives later: with
        // flowCode untouched a cancel is expected, flowCode 7 reports the item as already owned,
        // and flowCode 6 reports a failure with its code and message.
        assertTrue(BuyItem("remove_ads", "", "{}"));
        awaitLine("IapUtil.onPurchaseCancel();");
        a_2.flowCode = 7;
        assertTrue(BuyItem("remove_ads", "", "{}"));
        awaitLine("IapUtil.onPurchaseOwned();");
        a_2.flowCode = 6;
        assertTrue(BuyItem("remove_ads", "", "{}"));
        awaitLine("IapUtil.onPurchaseFail('6','response code 6');");

        a_2.failCode = 3;
        // With failCode set, BuyItem itself returns false.
        assertFalse(BuyItem("remove_ads", "", "{}"));
    }

    @Test
    public void subscriptionLaunchesWithTheNamedOffer() throws Exception {
        stockAndQuery();
        assertTrue(BuyItem("vip_monthly", "trial", "{}"));
        assertEquals("vip-trial", a_2.launchedOfferToken);
        assertTrue(BuyItem("vip_monthly", "monthly", "{}"));
        assertEquals("vip-monthly", a_2.launchedOfferToken);
        // An offer name that matches no offer launches the first offer, here the trial.
        assertTrue(BuyItem("vip_monthly", "unknown", "{}"));
        assertEquals("vip-trial", a_2.launchedOfferToken);
    }

    @Test
    public void purchasedItemEndsAtTheSignatureCheck() throws Exception {
        stockAndQuery();
        a_2.flowCode = a_2.OK;
        // A purchase that reaches the app still ends as onPurchaseFail at the signature check. In
        // the first case, whose order id lacks the GPA. prefix, the user is also marked through
        // markCrackUser; the GPA. order id in the second case is not marked.
        a_2.flowPurchases.add(purchase("1234-5678", "gems_100"));
        assertTrue(BuyItem("gems_100", "", "{}"));
        awaitLine("IapUtil.onPurchaseFail();");
        assertTrue(hasLine("IapUtil.markCrackUser();"));

        CocosJavascriptJavaBridge.lines.clear();
        a_2.flowPurchases.set(0, purchase("GPA.1234-5678", "remove_ads"));
        assertTrue(BuyItem("remove_ads", "", "{}"));
        awaitLine("IapUtil.onPurchaseFail();");
        assertFalse(hasLine("IapUtil.markCrackUser();"));
    }

    @Test
    public void resume() throws Exception {
        stockAndQuery();
        // An owned purchase without a GPA. order id: resuming completes both the in-app and the
        // subscription passes and marks the user, but sends no onPurchaseQueryUpdate.
        a_2.owned.add(purchase("1234-5678", "remove_ads"));
        IapManager.ResumePurchase("{}");
        awaitLine("IapUtil._iapAdapter.onResumeInAppComplete();");
        awaitLine("IapUtil._iapAdapter.onResumeSubComplete();");
        assertTrue(hasLine("IapUtil.markCrackUser();"));
        assertFalse(hasLine("IapUtil.onPurchaseQueryUpdate("));

        CocosJavascriptJavaBridge.lines.clear();
        a_2.failCode = 6;
        IapManager.ResumePurchase("{}");
        awaitLine("IapUtil.onResumePurchaseFail();");
    }

    @Test
    public void historySubscriptions() throws Exception {
        stockAndQuery();
        a_2.addProduct("{productId:vip_yearly,type:subs,offers:[]}");
        // Two history records for vip_monthly: the first record's token is reported. vip_yearly,
        // which has no record, reports an empty token.
        a_2.history.add(new PurchaseHistoryRecord("{productIds:[vip_monthly],purchaseToken:first}"));
        a_2.history.add(new PurchaseHistoryRecord("{productIds:[vip_monthly],purchaseToken:second}"));
        IapManager.QueryHistorySubscriptions("vip_monthly");
        awaitLine("IapUtil.onHistorySubscriptionsQuerySuccess('vip_monthly','first');");
        IapManager.QueryHistorySubscriptions("vip_yearly");
        awaitLine("IapUtil.onHistorySubscriptionsQuerySuccess('vip_yearly','');");

        a_2.failCode = 6;
        IapManager.QueryHistorySubscriptions("vip_monthly");
        awaitLine("IapUtil.onHistorySubscriptionsQueryFail('vip_monthly');");
    }

    @Test
    public void totalPaymentAmountIsTheConfiguredValue() {
        // GetTotalPaymentAmount returns the paid total as text: 0.99 from the configured revenue
        // of gems_100, not the 5.0 passed in.
        AttributionManager.trackPurchaseRevenue(5.0, "USD", "GPA.1", "gems_100");
        assertEquals(0.99, Double.parseDouble(IapManager.GetTotalPaymentAmount()), 1e-6);
    }
}
