/*
 * Holds one order request: the channel, plus the product id and amount copied from the
 * RocketPayInfo when it is built. It also keeps the SDK's unique id as read at that moment. The
 * store's actual price and currency are filled in later through the two setters.
 */
package com.bytedance.ttgame.channel.pay.entity;

import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

/**
 * An order request: the product for the session's user, with the store's actual price and
 * currency when they are known.
 */
public class OrderParams {
    private final String channel;
    private final String productId;
    private final long amount;
    private final String sdkOpenId;
    /**
     * Zero until setActuallyPrice is called; actuallyCurrency below stays null likewise until its
     * setter runs.
     */
    private long actuallyPrice;
    private String actuallyCurrency;

    public OrderParams(String channel, RocketPayInfo info) {
        this.channel = channel;
        this.productId = info.getProductId();
        this.amount = info.getAmount();
        this.sdkOpenId = GameSdkConfig.getUniqueId();
    }

    public String getProductId() {
        return productId;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setActuallyPrice(long actuallyPrice) {
        this.actuallyPrice = actuallyPrice;
    }

    public void setActuallyCurrency(String actuallyCurrency) {
        this.actuallyCurrency = actuallyCurrency;
    }
}
