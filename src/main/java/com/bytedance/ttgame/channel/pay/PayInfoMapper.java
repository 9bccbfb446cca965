package com.bytedance.ttgame.channel.pay;

import android.text.TextUtils;

import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import g.channel.t.I18nPayInfo;

/**
 * Turns the server's order into what billing takes.
 */
public class PayInfoMapper {

    /**
     * Null without an order id. An order for another product than the one asked for is blocked
     * here (local shark block) rather than paid.
     */
    public static I18nPayInfo transfrom(OrderResponse.Data data, RocketPayInfo info) {
        if (data == null || TextUtils.isEmpty(data.orderId)) {
            return null;
        }
        boolean block = info == null || !TextUtils.equals(data.productId, info.getProductId());
        return new I18nPayInfo(data.productId, data.orderId, data.price, block);
    }
}
