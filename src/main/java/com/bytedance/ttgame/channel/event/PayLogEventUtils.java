/*
 * Each step of a purchase reports one named event through AppLogEventUtils.send, which adds the
 * login id. Every event carries the product, amount and duration read from the RocketPayInfo.
 */
package com.bytedance.ttgame.channel.event;

import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import org.json.JSONObject;

/**
 * The pay events that the module reports to the event log, each with the product and amount.
 */
public class PayLogEventUtils {

    /**
     * info must not be null, since its getters are called directly. With a null extra, org.json's
     * put removes the key, so payCall and payStartCreateOrder events have no extra field.
     */
    private static void send(String event, RocketPayInfo info, JSONObject extra) {
        AppLogEventUtils.send(event, "product_id", info.getProductId(), "amount", info.getAmount(),
                "duration", info.getDuration(), "extra", extra);
    }

    public static void payCall(RocketPayInfo info) {
        send("gsdk_pay_call", info, null);
    }

    public static void payStartCreateOrder(RocketPayInfo info) {
        send("gsdk_pay_start_create_order", info, null);
    }

    public static void payCreateOrder(RocketPayInfo info, JSONObject extra) {
        send("gsdk_pay_create_order", info, extra);
    }

    public static void payCreateOrderFail(RocketPayInfo info, JSONObject extra) {
        send("gsdk_pay_create_order_fail", info, extra);
    }

    public static void payStart(RocketPayInfo info, JSONObject extra) {
        send("gsdk_pay_start", info, extra);
    }

    public static void paySuccess(RocketPayInfo info, JSONObject extra) {
        send("gsdk_pay_success", info, extra);
    }

    public static void payFailed(RocketPayInfo info, JSONObject extra) {
        send("gsdk_pay_failed", info, extra);
    }
}
