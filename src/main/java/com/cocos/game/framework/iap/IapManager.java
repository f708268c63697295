/*
 * Connects a Cocos game script to the Android billing client library. The script calls the static
 * entry points, each of which forwards to one lazily created instance. Results go back by
 * evaluating IapUtil callback strings, mostly through runOnGameThread. querySku has to run before
 * BuyItem and the price getters, because those read productDetailsMap and productTypeMap, which
 * only querySku fills. A purchase that reaches the listener built in init, or that resumePurchase
 * finds, is signature-checked against an embedded RSA key. It is then consumed or acknowledged,
 * and only after that reported to script and to the analysis and attribution managers.
 */
package com.cocos.game.framework.iap;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.cocos.game.framework.analysis.AnalysisManager;
import com.cocos.game.framework.attribution.AttributionManager;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.GlobalObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import k.b_2;
import k.f_2;
import k.g;
import k.i_2;
import k.j_2;
import k.k_2;
import k.l_2;
import k.m;
import k.n;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance, created on the first getInstance call, owns the billing client and both product
 * maps for the rest of the process.
 */
public class IapManager {
    private static final String TAG = "IapManager";
    private static IapManager instance;
    private a_2 billingClient;
    /**
     * Filled only by successful product-details responses in querySku, and keyed by
     * productDetails.b(). The first details stored for a key are kept; later responses for the
     * same key are ignored.
     */
    private HashMap<String, e_2> productDetailsMap;//商品信息
    /**
     * Maps each sku to the productType string the script sent. "subs" selects offer handling,
     * "consumable" selects consuming, and any other value is acknowledged. A later querySku call
     * overwrites an entry for the same sku.
     */
    private HashMap<String, String> productTypeMap;//商品类型, 判断是否为subs or other

    /**
     * Written only after a billing flow launches successfully. Every purchase delivered to the
     * listener is tracked with the trackData of the latest successful BuyItem.
     */
    private String purchaseTrackData; //购买事件统计参数

    /**
     * init runs right after construction, so the billing client and both maps exist before any
     * entry point uses them.
     */
    public static IapManager getInstance() {
        if (instance == null) {
            instance = new IapManager();
            instance.init();
        }
        return instance;
    }

    /**
     * The script learns the outcome through onStoreConnected or onStoreConnectFailed, and later
     * possibly through onStoreDisconnected.
     */
    public static void IapConnectStore() {
        getInstance().connectStore();
    }

    /**
     * _skus must be a JSON array of objects that each have "sku" and "productType" keys, for
     * example [{"sku":"gems_100","productType":"consumable"},{"sku":"vip","productType":"subs"}].
     */
    public static void IapQuerySku(String _skus) {
        getInstance().querySku(_skus);
    }

    /**
     * Returns false when querySku has cached no details for productId, or when the flow fails to
     * launch. true only means the flow launched; the purchase result arrives later in the listener
     * built by init.
     */
    public static boolean BuyItem(String productId, String offerId, String trackData) {
        return getInstance().startPurchaseProcess(productId, offerId, trackData);
    }

    /**
     * Runs two separate queries, one for "inapp" and one for "subs". Each ends with its own
     * completion callback to script, and both pass the same trackData to tracking.
     */
    public static void ResumePurchase(String trackData) {
        getInstance().resumePurchase("inapp", trackData);
        getInstance().resumePurchase("subs", trackData);
    }

    /**
     * The script receives the sku with the token of the first history record that lists it, or a
     * failure callback.
     */
    public static void QueryHistorySubscriptions(String sku) {
        getInstance().queryHistorySubscriptions(sku);
    }

    /**
     * Creates the maps and the billing client. The listener defined here receives the result of
     * every launched purchase flow.
     */
    private void init() {
        productDetailsMap = new HashMap<>();
        productTypeMap = new HashMap<>();
        l_2 purchasesUpdatedListener = new l_2() {
            @Override
            public void onPurchasesUpdated(@NonNull d_2 billingResult, @Nullable List<Purchase> list) {
                // Purchases are processed only when b() is 0 and the list is non-null. Every other
                // case falls through to the cancel, owned or fail callbacks in the else branch.
                if (billingResult.b() == 0 && list != null) {
                    for (final Purchase purchase : list) {
                        // 1 = PURCHASED
                        if (purchase.d() == 1) {
                            // Verification and the consume or acknowledge request run off the
                            // listener's thread, on a new single-thread executor for each
                            // purchased item.
                            Executors.newSingleThreadExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the first product id of the purchase is used, so every
                                    // later map lookup and callback refers to that one sku.
                                    String sku = purchase.c().get(0);
                                    String orderId = purchase.a();
                                    // The return value is ignored. An order id that fails the
                                    // check only makes the script run markCrackUser, and
                                    // processing continues.
                                    checkOrderId(orderId);
                                    // Passes purchase.b() as the signed data and purchase.f() as
                                    // the signature. A failed check sends onPurchaseFail with no
                                    // arguments and skips consuming, acknowledging and tracking.
                                    if (verifyPurchase(purchase.b(), purchase.f())) {
                                        Log.d(TAG, "IapManager onPurchasesUpdated 收据验证通过: " + sku);
                                        // Only the script type "consumable" is consumed. "subs"
                                        // and every other type go to the acknowledge branch.
                                        if (productTypeMap.get(sku).equals("consumable")) {
                                            f_2 consumeParams = f_2.b()
                                                    .b(purchase.e())
                                                    .a();
                                            g consumeListener = new g() {
                                                @Override
                                                public void onConsumeResponse(@NonNull d_2 billingResult, @NonNull String s) {
                                                    if (billingResult.b() == 0) {
                                                        Log.d(TAG, "IapManager onConsumeResponse OK");
                                                        try {
                                                            // Success is sent with sku and orderId. The empty
                                                            // catch swallows any exception from scheduling the
                                                            // call, so tracking below still runs.
                                                            CocosHelper.runOnGameThread(() ->
                                                                    CocosJavascriptJavaBridge.evalString("IapUtil.onPurchaseSuccess('" + sku + "','" + orderId + "');")
                                                            );
                                                        } catch (Exception e) {
                                                        }
                                                        // Tracking happens only after the consume succeeds,
                                                        // and uses the shared purchaseTrackData rather than
                                                        // a value tied to this purchase.
                                                        IapManager.getInstance().trackPurchaseEvent(sku, orderId, purchaseTrackData);
                                                    } else {
                                                        // On a nonzero result the script gets onPurchaseFail
                                                        // with both result fields, and nothing is tracked.
                                                        Log.d(TAG, "IapManager onConsumeResponse ERROR: " + billingResult.b() + billingResult.a());
                                                        CocosHelper.runOnGameThread(() ->
                                                                CocosJavascriptJavaBridge.evalString("IapUtil.onPurchaseFail('" + billingResult.b() + "','" + billingResult.a() + "');")
                                                        );
                                                    }
                                                }
                                            };
                                            billingClient.b(consumeParams, consumeListener);
                                        } else {
                                            // When purchase.g() is true this branch does nothing:
                                            // no script callback and no tracking.
                                            if (!purchase.g()) {
                                                k.a_2 acknowledgePurchaseParams = k.a_2
                                                        .b()
                                                        .b(purchase.e())
                                                        .a();
                                                b_2 acknowledgeListener = new b_2() {
                                                    @Override
                                                    public void onAcknowledgePurchaseResponse(@NonNull d_2 billingResult) {
                                                        if (billingResult.b() == 0) {
                                                            Log.d(TAG, "IapManager onAcknowledgePurchaseResponse OK");
                                                            try {
                                                                // Unlike the consume path, this success call also
                                                                // passes purchase.e(), the same value used to build
                                                                // the acknowledge params.
                                                                CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("IapUtil.onPurchaseSuccess('" + sku + "','" + orderId + "','" + purchase.e() + "');"));
                                                            } catch (Exception e) {
                                                            }
                                                            IapManager.getInstance().trackPurchaseEvent(sku, orderId, purchaseTrackData);
                                                        } else {
                                                            Log.d(TAG, "IapManager onAcknowledgePurchaseResponse ERROR: " + billingResult.b() + billingResult.a());
                                                            CocosHelper.runOnGameThread(() ->
                                                                    CocosJavascriptJavaBridge.evalString("IapUtil.onPurchaseFail('" + billingResult.b() + "','" + billingResult.a() + "');")
                                                            );
                                                        }
                                                    }
                                                };
                                                //进行非消耗型或订阅型商品的确认操作
                                                billingClient.a(acknowledgePurchaseParams, acknowledgeListener);
                                            }
                                        }
                                    } else {
                                        Log.d(TAG, "IapManager checkPurchase ERROR");
                                        CocosHelper.runOnGameThread(() ->
                                                CocosJavascriptJavaBridge.evalString("IapUtil.onPurchaseFail();")
                                        );
                                    }
                                }
                            });
                        } else {
                            // A purchase whose d() is not 1 is only logged; the script gets no
                            // callback for it.
                            Log.d(TAG, "IapManager nonConsumablePurchase ERROR: " + billingResult.b() + billingResult.a());
                        }
                    }
                } else {
                    // 1 = USER_CANCELED, 7 = ITEM_ALREADY_OWNED
                    if (billingResult.b() == 1) {
                        Log.d(TAG, "IapManager purchase USER_CANCELED");
                        CocosHelper.runOnGameThread(() ->
                                CocosJavascriptJavaBridge.evalString("IapUtil.onPurchaseCancel();")
                        );
                    } else if (billingResult.b() == 7) {
                        Log.d(TAG, "IapManager purchase ITEM_ALREADY_OWNED");
                        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("IapUtil.onPurchaseOwned();"));
                    } else {
                        // Handle any other error codes.
                        Log.d(TAG, "IapManager purchase ERROR: " + billingResult.b() + ",'" + billingResult.a());
                        // Reached for any code other than 1 or 7, including b() of 0 with a null
                        // list, which sends onPurchaseFail('0', ...).
                        CocosHelper.runOnGameThread(() ->
                                CocosJavascriptJavaBridge.evalString("IapUtil.onPurchaseFail('" + billingResult.b() + "','" + billingResult.a() + "');")
                        );
                    }
                }
            }
        };

        // The client is built with purchasesUpdatedListener, so the results of every flow launched by
        // startPurchaseProcess arrive in onPurchasesUpdated.
        billingClient = a_2.d(GlobalObject.getActivity())
                .c(purchasesUpdatedListener)
                .b()
                .a();
    }

    /**
     * Decodes the embedded key as an X.509 RSA public key and checks the Base64-decoded signature
     * over signedData's bytes with SHA1withRSA. A mismatch returns false straight from verify. The
     * log line below runs only after an exception, such as bad Base64 or a null argument, which
     * also yields false.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] decoded = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjZWxENFMgI7B4994BE6gcQEB5Qlb3JwmxBItRFAxXle1Blt5fINjIDb7UlqTb9PD/sshkc1MNCfk3awJtgP1fdCZnime/2LNZ+lo5KU1oe+/xMJgUF/iYfmDn1DoF98eiy+cLmD9ftKS4ByHtXSpkzzYC9WRAfZM2f20EP/apuaKAfagxHNJoABtD8GE7P0YfnzC0TN+UH5XJjFWSD2cuR5/lgwbCslOqhChYRMjXcDDlVe2dAIa+g2BIXSGWY2gYCNVO6ct5yLoNSg34wGbBQzh5Dd74crZd1aHj9WcRgXG/Q/hJbZEXcjvgM0auIIi4K5IBvLyRpynjbRK4pi9fwIDAQAB".getBytes(), Base64.DEFAULT);
            PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(decoded));
            Signature sign = Signature.getInstance("SHA1withRSA");
            sign.initVerify(key);
            // getBytes uses the platform default charset, so signedData is hashed in that
            // encoding.
            sign.update(signedData.getBytes());
            return sign.verify(Base64.decode(signature.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "verifyPurchase: 收据签名验证未通过");
        return false;
    }

    /**
     * Each setup result reaches the script as onStoreConnected or onStoreConnectFailed. A service
     * disconnect only sends onStoreDisconnected; nothing here reconnects.
     */
    private void connectStore() {
        billingClient.h(new k.e_2() {
            @Override
            public void onBillingSetupFinished(@NonNull d_2 billingResult) {
                if (billingResult.b() == 0) {
                    CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("IapUtil.onStoreConnected();"));
                    Log.d(TAG, "IapUtil.onStoreConnected");
                } else {
                    CocosHelper.runOnGameThread(() ->
                            CocosJavascriptJavaBridge.evalString("IapUtil.onStoreConnectFailed('" + billingResult.b() + "','" + billingResult.a() + "');")
                    );
                    Log.d(TAG, "IapUtil.onStoreConnectFailed: " + billingResult.b() + " " + billingResult.a());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("IapUtil.onStoreDisconnected();"));
                Log.d(TAG, "IapUtil.onStoreDisconnected");
            }
        });
    }

    /**
     * Parses every item first, then sends one product-details request for all of them. Successful
     * responses are merged into productDetailsMap, and the script is told the query completed or
     * failed.
     */
    private void querySku(String _skusJson) {
        List<com.android.billingclient.api.f_2.b_2> productList = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(_skusJson);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject skuObj = arr.getJSONObject(i);
                // Any productType other than "subs", including a misspelt one, is queried as
                // "inapp"; productTypeMap keeps the script's own type ("consumable" is consumed).
                // A missing "sku" or "productType" key throws and aborts the whole query with
                // code '100'. productTypeMap keeps the entries added before the failing item.
                String productType = skuObj.getString("productType");
                String productTypeValue = "subs";
                if (!"subs".equals(productType)) {
                    productTypeValue = "inapp";
                }
                productList.add(
                        com.android.billingclient.api.f_2.b_2.a()
                                .b(skuObj.getString("sku"))
                                .c(productTypeValue)
                                .a()
                );
                // The script's type is stored before the store answers, so an entry exists even
                // for ids the store returns no details for.
                productTypeMap.put(skuObj.getString("sku"), productType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception message is placed inside single quotes in the script call. Code '100'
            // is set here for parse failures; store failures pass the store's own code.
            String msg = e.getMessage();
            CocosHelper.runOnGameThread(() ->
                    CocosJavascriptJavaBridge.evalString("IapUtil.onStoreSkuQueryFailed('100','" + msg + "');")
            );
            return;
        }
        com.android.billingclient.api.f_2 queryProductDetailsParams = com.android.billingclient.api.f_2.a()
                .b(productList)
                .a();

        i_2 listener = new i_2() {
            @Override
            public void onProductDetailsResponse(@NonNull d_2 billingResult,
                                                 @NonNull List<e_2> productDetailsList) {
                // Completion is reported on 0 even if the list is empty. Re-querying an sku never
                // replaces details already cached for it.
                if (billingResult.b() == 0) {
                    for (e_2 productDetails : productDetailsList) {
                        if (!productDetailsMap.containsKey(productDetails.b())) {
                            productDetailsMap.put(productDetails.b(), productDetails);
                        }
                    }
                    CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("IapUtil.onStoreSkuQueryCompleted();"));
                    Log.d(TAG, "IapUtil.onStoreSkuQueryCompleted");
                } else {
                    CocosHelper.runOnGameThread(() ->
                            CocosJavascriptJavaBridge.evalString("IapUtil.onStoreSkuQueryFailed('" + billingResult.b() + "','" + billingResult.a() + "');")
                    );
                    Log.d(TAG, "IapUtil.onStoreSkuQueryFailed " + billingResult.b() + " " + billingResult.a());
                }
            }
        };
        //进行商品信息查询
        billingClient.e(queryProductDetailsParams, listener);
    }

    /**
     * Always queries "subs" history whatever _sku is, then filters the records by _sku.
     */
    private void queryHistorySubscriptions(String _sku) {
        j_2 purchaseHistoryResponseListener = new j_2() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull d_2 billingResult,
                                                  @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                if (billingResult.b() == 0) {
                    // Stays '' when the list has no record whose b() contains _sku, so the script
                    // sees a success callback with an empty token.
                    String purchaseToken = "";
                    for (PurchaseHistoryRecord purchase : purchaseHistoryRecordList) {
                        if (!purchase.b().contains(_sku))
                            continue;
                        purchaseToken = purchase.c();
                        break;
                    }
                    String finalPurchaseToken = purchaseToken;
                    CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("IapUtil.onHistorySubscriptionsQuerySuccess('" + _sku + "','" + finalPurchaseToken + "');"));
                    Log.d(TAG, "queryHistorySubscriptions success");
                } else {
                    CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("IapUtil.onHistorySubscriptionsQueryFail('" + _sku + "');"));
                    Log.d(TAG, "queryHistorySubscriptions fail:" + billingResult.b() + "," + billingResult.a());
                }
            }
        };

        billingClient.f(m.a()
                        .b("subs")
                        .a(),
                purchaseHistoryResponseListener);
    }

    /**
     * productType is the type to query, "inapp" or "subs". It also selects which completion
     * callback script receives at the end.
     */
    private void resumePurchase(String productType, String trackData) {
        k_2 queryPurchasesResponseListener = new k_2() {
            @Override
            public void onQueryPurchasesResponse(@NonNull d_2 billingResult,
                                                 @NonNull List<Purchase> purchaseList) {
                // Only purchases with d() equal to 1 and a valid signature are consumed or
                // acknowledged; the rest are just logged.
                if (billingResult.b() == 0) {
                    boolean purchased = false;
                    for (final Purchase purchase : purchaseList) {
                        final String sku = purchase.c().get(0);
                        // Runs for every listed purchase, before its state or signature is
                        // checked.
                        checkOrderId(purchase.a());
                        // 1 = PURCHASED
                        if (purchase.d() == 1 && verifyPurchase(purchase.b(), purchase.f())) {
                            Log.d(TAG, "IapManager resumePurchase 收据验证通过: " + sku);
                            purchased = true;
                            if (productTypeMap.get(purchase.c().get(0)).equals("consumable")) {
                                f_2 consumeParams = f_2.b()
                                        .b(purchase.e())
                                        .a();
                                g consumeListener = new g() {
                                    @Override
                                    public void onConsumeResponse(@NonNull d_2 billingResult, @NonNull String s) {
                                        if (billingResult.b() == 0) {
                                            Log.d(TAG, "IapManager resumePurchase onConsumeResponse OK: " + purchase.c().get(0));
                                            // The last argument false marks a consumed purchase,
                                            // while the acknowledge paths pass true. The script
                                            // gets sku, order id and purchase.e().
                                            CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("IapUtil.onPurchaseQueryUpdate('" + sku + "','" + purchase.a() + "','" + purchase.e() + "',false);"));
                                            IapManager.getInstance().trackPurchaseEvent(purchase.c().get(0), purchase.a(), trackData);
                                        } else {
                                            // Consume and acknowledge failures here are only
                                            // logged; the script gets no per-item failure
                                            // callback.
                                            Log.d(TAG, "IapManager resumePurchase onConsumeResponse ERROR: " + billingResult.b() + billingResult.a());
                                        }
                                    }
                                };
                                billingClient.b(consumeParams, consumeListener);
                            } else {
                                if (!purchase.g()) {
                                    k.a_2 acknowledgePurchaseParams = k.a_2
                                            .b()
                                            .b(purchase.e())
                                            .a();

                                    b_2 acknowledgeListener = new b_2() {
                                        @Override
                                        public void onAcknowledgePurchaseResponse(@NonNull d_2 billingResult) {
                                            if (billingResult.b() == 0) {
                                                CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("IapUtil.onPurchaseQueryUpdate('" + sku + "','" + purchase.a() + "','" + purchase.e() + "',true);"));
                                                Log.d(TAG, "resumePurchase success, purchased true: " + sku);
                                                IapManager.getInstance().trackPurchaseEvent(purchase.c().get(0), purchase.a(), trackData);
                                            } else {
                                                Log.d(TAG, "IapManager resumePurchase onAcknowledgePurchaseResponse ERROR: " + billingResult.b() + billingResult.a());
                                            }
                                        }
                                    };
                                    //进行非消耗型或订阅型商品的确认操作
                                    billingClient.a(acknowledgePurchaseParams, acknowledgeListener);
                                } else {
                                    Log.d(TAG, "IapManager resumePurchase isAcknowledged: " + sku);
                                    // A purchase that was already acknowledged is reported with
                                    // true but not tracked again.
                                    CocosJavascriptJavaBridge.evalString("IapUtil.onPurchaseQueryUpdate('" + sku + "','" + purchase.a() + "','" + purchase.e() + "', true);");
                                }
                            }
                        }
                        if (!purchased) {
                            Log.d(TAG, "resumePurchase success, purchased false: " + sku);
                        }
                    }
                    // Sent as soon as the loop ends, without waiting for the asynchronous consume
                    // and acknowledge responses, so per-item onPurchaseQueryUpdate calls can
                    // arrive after it.
                    CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(productType.equals("subs") ? "IapUtil._iapAdapter.onResumeSubComplete();" : "IapUtil._iapAdapter.onResumeInAppComplete();"));
                } else {
                    CocosHelper.runOnGameThread(() ->
                            CocosJavascriptJavaBridge.evalString("IapUtil.onResumePurchaseFail();")
                    );
                    Log.d(TAG, "resumePurchase fail:" + billingResult.b() + "," + billingResult.a());
                }
            }
        };
        //查询已购买的商品
        billingClient.g(n.a()
                        .b(productType)
                        .a(),
                queryPurchasesResponseListener
        );
    }

    /**
     * Requires details cached by querySku. For "subs" it chooses an offer token, then launches one
     * billing flow for a single product on the current activity.
     */
    private boolean startPurchaseProcess(final String sku, final String _offerId, String _trackData) {
        e_2 productDetails = productDetailsMap.get(sku);
        if (productDetails == null) {
            return false;
        }
        String offerToken = "";
        if (productTypeMap.get(sku).equals("subs")) {
            // Defaults to the first offer's token, which is used when no offer matches _offerId.
            offerToken = productDetails.d().get(0).c();

            for (e_2.d_2 offer : productDetails.d()) {
                // An offer's key is b() when that is non-null, otherwise a(). GetItemPrice keys
                // its JSON the same way, so the script can pass one of those keys back as offerId.
                if (!_offerId.equals(offer.b() != null ? offer.b() : offer.a())) {
                    continue;
                }
                offerToken = offer.c();
                break;
            }
        }

        List<c_2.b_2> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(c_2.b_2.a()
                .c(productDetails)
                .b(offerToken)
                .a());

        c_2 billingFlowParams = c_2.a()
                .b(productDetailsParamsList).a();

        d_2 billingResult = billingClient.c(GlobalObject.getActivity(), billingFlowParams);
        if (billingResult.b() != 0) {
            Log.d(TAG, "startPurchaseProcess fail:" + billingResult.b() + "," + billingResult.a());
            return false;
        }
        // Stored only after a successful launch, so a failed launch leaves the previous trackData
        // in place for later purchases.
        purchaseTrackData = _trackData;
        return true;
    }

    /**
     * sku must be present in both maps. A subscription's price comes from the first offer's first
     * price entry.
     */
    private void trackPurchaseEvent(String sku, String orderId, String trackData) {
        String productType = productTypeMap.get(sku);
        e_2 details = productDetailsMap.get(sku);

        String currency;
        double price;
        if (productType.equals("subs")) {
            List<e_2.b_2> priceList = details.d().get(0).d().a();
            // Both price paths divide by 1,000,000; for example 4990000 becomes 4.99 before it
            // goes to attribution.
            price = priceList.get(0).b() / 1000000.0;
            currency = priceList.get(0).c();
        } else {
            price = details.a().b() / 1000000.0;
            currency = details.a().c();
        }
        // Both managers get sku and orderId, but only attribution gets the derived price and
        // currency.
        AnalysisManager.trackPurchase(sku, orderId, trackData);
        AttributionManager.trackPurchaseRevenue(price, currency, orderId, sku);
    }

    /**
     * An order id containing "GPA" passes. Any other id makes the script run markCrackUser. Both
     * callers ignore the returned boolean.
     */
    private boolean checkOrderId(String _orderId) {
        if (_orderId.contains("GPA")) {
            Log.d(TAG, "checkOrderId true: " + _orderId);
            return true;
        } else {
            Log.d(TAG, "checkOrderId false: " + _orderId);
            CocosHelper.runOnGameThread(() ->
                    CocosJavascriptJavaBridge.evalString("IapUtil.markCrackUser();")
            );
            return false;
        }
    }

    /****************
     * Cocos call Java
     ***********************/
    public static String GetItemPrice(String sku) {
        // Returns '' when no details are cached. A subscription returns a JSON object that maps
        // each offer key to offer.d().a().get(0).a(); any other product returns details.a().a().
        // Any exception while building the result also leaves ''.
        String ret = "";
        if (getInstance().productDetailsMap != null && getInstance().productDetailsMap.containsKey(sku)) {
            try {
                if (getInstance().productTypeMap.get(sku).equals("subs")) {
                    JSONObject priceObj = new JSONObject();
                    List<e_2.d_2> offers = getInstance().productDetailsMap.get(sku).d();

                    for (e_2.d_2 offer : offers) {
                        try {
                            // A JSONException for one offer skips only that offer; the remaining
                            // offers still go into the object.
                            priceObj.put((offer.b() != null ? offer.b() : offer.a()), offer.d().a().get(0).a());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    ret = priceObj.toString();
                } else {
                    ret = getInstance().productDetailsMap.get(sku).a().a();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Uses the same source as trackPurchaseEvent's currency: the first offer's first price entry
     * for subscriptions, otherwise details.a().c(). Returns '' when no details are cached.
     */
    public static String GetItemPriceCurrencyCode(String sku) {
        String ret = "";
        if (getInstance().productDetailsMap != null && getInstance().productDetailsMap.containsKey(sku)) {
            if (getInstance().productTypeMap.get(sku).equals("subs")) {
                ret = getInstance().productDetailsMap.get(sku).d().get(0).d().a().get(0).c();
            } else {
                ret = getInstance().productDetailsMap.get(sku).a().c();
            }
        }
        return ret;
    }

    /**
     * Reads the attribution manager's revenue total rather than querying billing; a total of 12.5
     * is returned as "12.5".
     */
    public static String GetTotalPaymentAmount() {
        double amount = AttributionManager.getInstance().getTotalPaidRevenue();
        return String.valueOf(amount);
    }
}
