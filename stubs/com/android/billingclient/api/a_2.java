/*
 * Stand-in for the Google Play Billing client, a billing service: no store is reached. It keeps
 * the store's state, which only a test's or the example's own call sets: the catalogue
 * (addProduct), and, for tests alone, the owned purchases, the purchase history, the next purchase
 * flow's result and a failing response code. It answers unpaid: nothing owned, no history, and a
 * launched flow ends with USER_CANCELED. Answers reach their listeners on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import k.b_2;
import k.g;
import k.i_2;
import k.j_2;
import k.k_2;
import k.l_2;
import k.m;
import k.n;

public class a_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_NOT_OWNED = 8;

    public static final List<e_2> catalogue = new CopyOnWriteArrayList<>();
    public static final List<Purchase> owned = new CopyOnWriteArrayList<>();
    public static final List<PurchaseHistoryRecord> history = new CopyOnWriteArrayList<>();
    /** The next purchase flow's response code, and its purchases when that is OK. */
    public static int flowCode = USER_CANCELED;
    public static final List<Purchase> flowPurchases = new CopyOnWriteArrayList<>();
    /** When not OK, every request answers this code. */
    public static int failCode = OK;
    /** The offer token of the last purchase flow launched. */
    public static String launchedOfferToken;

    private final l_2 purchasesListener;

    private a_2(l_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** Adds a product, given as the JSON that e_2 reads, to the store's catalogue. */
    public static void addProduct(String json) throws JSONException {
        catalogue.add(new e_2(json));
    }

    public static void reset() {
        catalogue.clear();
        owned.clear();
        history.clear();
        flowPurchases.clear();
        flowCode = USER_CANCELED;
        failCode = OK;
        launchedOfferToken = null;
    }

    /**
     * The context is ignored, whereas the Play Billing client uses it to bind Google Play's
     * billing service.
     */
    public static Builder d(Context context) {
        return new Builder();
    }

    public static class Builder {
        private l_2 purchasesListener;

        public Builder c(l_2 purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        /**
         * Builds with no checks, whereas the Play Billing client's build() throws
         * IllegalArgumentException when no purchases listener was given or pending purchases were
         * not enabled.
         */
        public a_2 a() {
            return new a_2(purchasesListener);
        }
    }

    private static d_2 result(int code) {
        return new d_2(code, code == OK ? "" : "response code " + code);
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static e_2 product(String productId) {
        for (e_2 details : catalogue) {
            if (details.b().equals(productId)) {
                return details;
            }
        }
        return null;
    }

    private static boolean ofType(List<String> productIds, String productType) {
        e_2 details = product(productIds.get(0));
        return details != null && details.c().equals(productType);
    }

    private static Purchase ownedPurchase(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.e().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    /** Connects to the store. */
    public void h(k.e_2 listener) {
        // Only onBillingSetupFinished is ever called here, whereas the Play Billing client also
        // reports a lost connection through onBillingServiceDisconnected.
        int code = failCode;
        answer(() -> listener.onBillingSetupFinished(result(code)));
    }

    /** Fetches the details of the catalogue's products that have the asked id and type. */
    public void e(f_2 params, i_2 listener) {
        int code = failCode;
        List<e_2> found = new ArrayList<>();
        for (f_2.b_2 asked : params.products) {
            e_2 details = product(asked.productId);
            if (code == OK && details != null && details.c().equals(asked.productType)) {
                found.add(details);
            }
        }
        answer(() -> listener.onProductDetailsResponse(result(code), found));
    }

    /** Launches the purchase flow; its result reaches the client's purchases listener. */
    public d_2 c(Activity activity, c_2 params) {
        // The activity is ignored and no purchase screen is shown, whereas the Play Billing client
        // opens Google Play's purchase UI over it.
        c_2.b_2 asked = params.products.get(0);
        if (failCode != OK) {
            return result(failCode);
        }
        if (product(asked.details.b()) == null) {
            return result(ITEM_UNAVAILABLE);
        }
        launchedOfferToken = asked.offerToken;
        int code = flowCode;
        List<Purchase> purchases = code == OK ? new ArrayList<>(flowPurchases) : null;
        if (purchases != null) {
            owned.addAll(purchases);
        }
        answer(() -> purchasesListener.onPurchasesUpdated(result(code), purchases));
        return result(OK);
    }

    /** Fetches the owned purchases of a product type. */
    public void g(n params, k_2 listener) {
        int code = failCode;
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (code == OK && ofType(purchase.c(), params.productType)) {
                found.add(purchase);
            }
        }
        answer(() -> listener.onQueryPurchasesResponse(result(code), found));
    }

    /** Fetches the purchase history of a product type. */
    public void f(m params, j_2 listener) {
        int code = failCode;
        List<PurchaseHistoryRecord> found = new ArrayList<>();
        for (PurchaseHistoryRecord record : history) {
            if (code == OK && ofType(record.b(), params.productType)) {
                found.add(record);
            }
        }
        answer(() -> listener.onPurchaseHistoryResponse(result(code), found));
    }

    /** Consumes an owned purchase: it is owned no more. */
    public void b(k.f_2 params, g listener) {
        Purchase purchase = ownedPurchase(params.purchaseToken);
        int code = failCode != OK ? failCode : purchase == null ? ITEM_NOT_OWNED : OK;
        if (code == OK) {
            owned.remove(purchase);
        }
        answer(() -> listener.onConsumeResponse(result(code), params.purchaseToken));
    }

    /** Acknowledges an owned purchase. */
    public void a(k.a_2 params, b_2 listener) {
        Purchase purchase = ownedPurchase(params.purchaseToken);
        int code = failCode != OK ? failCode : purchase == null ? ITEM_NOT_OWNED : OK;
        if (code == OK) {
            purchase.acknowledge();
        }
        answer(() -> listener.onAcknowledgePurchaseResponse(result(code)));
    }
}
