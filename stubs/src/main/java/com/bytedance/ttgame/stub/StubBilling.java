// Stand-in for the pay module over the store's billing library (IPayService): it knows only the
// products it was given, and takes no payment: pay and receivePreregisterAwards answer unpaid
// unless a test's own call (payNextPurchase) makes the next one succeed. It has preregister
// awards only when a test gives some, and a test can deliver an out-of-band purchase.
package com.bytedance.ttgame.stub;

import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import g.channel.t.ChannelPayResult;
import g.channel.t.I18nPayInfo;
import g.channel.t.PreregisterAwardsCallback;
import g.channel.t.ProductInfo;
import g.channel.t.ProductInfoResult;

public class StubBilling implements IPayService {
    public static final int CODE_UNPAID = -2;
    public static final int CODE_ITEM_UNAVAILABLE = 4;

    private final Map<String, ProductInfo> inApp = new LinkedHashMap<>();
    private final Map<String, ProductInfo> subscriptions = new LinkedHashMap<>();
    private final List<String> awards = new ArrayList<>();
    private boolean payNext;
    private ICallback<ChannelPayResult> extraPayCallback;
    private ProductInfoResult unavailable;

    public void addProduct(String productId, String price, String currency, long priceAmountMicros, boolean subscription) {
        (subscription ? subscriptions : inApp).put(productId, new ProductInfo(productId, price, currency, priceAmountMicros));
    }

    /** A test's own call: the next purchase or award receipt is paid. */
    public void payNextPurchase() {
        payNext = true;
    }

    public void addPreregisterAward(String productId) {
        awards.add(productId);
    }

    /** From now on every query fails with this code and message, as when the store is away. */
    public void setUnavailable(int code, String message) {
        unavailable = new ProductInfoResult(code, message, null);
    }

    /** A purchase that finishes outside any pay call, handed to the extra pay callback. */
    public void deliverPurchase(String orderId, String productId, boolean paid) {
        ChannelPayResult result = new ChannelPayResult(paid ? 0 : CODE_UNPAID, paid ? "success" : "unpaid", 0, orderId, productId);
        if (paid) {
            extraPayCallback.onSuccess(result);
        } else {
            extraPayCallback.onFailed(result);
        }
    }

    @Override
    public void init(Context context, PayConfig config) {
        // Nothing to set up: no store is reached.
    }

    private void query(Map<String, ProductInfo> known, List<String> productIds, ICallback<ProductInfoResult> callback) {
        if (unavailable != null) {
            callback.onFailed(unavailable);
            return;
        }
        List<ProductInfo> found = new ArrayList<>();
        for (String id : productIds) {
            if (known.containsKey(id)) {
                found.add(known.get(id));
            }
        }
        callback.onSuccess(new ProductInfoResult(0, "success", found));
    }

    @Override
    public void queryProductDetails(List<String> productIds, ICallback<ProductInfoResult> callback) {
        query(inApp, productIds, callback);
    }

    @Override
    public void querySubscriptionDetails(List<String> productIds, ICallback<ProductInfoResult> callback) {
        query(subscriptions, productIds, callback);
    }

    private void purchase(I18nPayInfo info, boolean known, ICallback<ChannelPayResult> callback) {
        if (known && payNext) {
            payNext = false;
            callback.onSuccess(new ChannelPayResult(0, "success", 0, info.getOrderId(), info.getProductId()));
        } else {
            callback.onFailed(new ChannelPayResult(known ? CODE_UNPAID : CODE_ITEM_UNAVAILABLE,
                    known ? "unpaid" : "item unavailable", 0, info.getOrderId(), info.getProductId()));
        }
    }

    @Override
    public void pay(Context context, I18nPayInfo payInfo, ICallback<ChannelPayResult> callback) {
        String id = payInfo.getProductId();
        purchase(payInfo, inApp.containsKey(id) || subscriptions.containsKey(id), callback);
    }

    @Override
    public void queryPreregisterAwards(PreregisterAwardsCallback<List<String>> callback) {
        if (unavailable != null) {
            callback.onFailed(unavailable.getCode(), unavailable.getMessage());
        } else {
            callback.onSuccess(new ArrayList<>(awards));
        }
    }

    @Override
    public void receivePreregisterAwards(I18nPayInfo payInfo, ICallback<ChannelPayResult> callback) {
        boolean known = awards.contains(payInfo.getProductId());
        if (known && payNext) {
            awards.remove(payInfo.getProductId());
        }
        purchase(payInfo, known, callback);
    }

    @Override
    public void setExtraPayCallback(ICallback<ChannelPayResult> callback) {
        extraPayCallback = callback;
    }
}
