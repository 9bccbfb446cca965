/*
 * Times one order creation and reports its outcome as a monitor_create_order event.
 * beginMonitorCreateOrder must run first, because each report subtracts start from the current
 * uptime. Success sends code 0 with "success", and failure sends the caller's code and message;
 * both include the product id, the open id and the duration.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.ttgame.channel.event.AppLogEventUtils;

/**
 * Reports how an order creation went and how long it took.
 */
public class CreateOrderMonitor {
    private final String productId;
    private final String sdkOpenId;
    /**
     * Uptime in ms at begin; if begin was never called this stays 0, and the duration becomes the
     * whole uptime.
     */
    private long start;

    public CreateOrderMonitor(String productId, String sdkOpenId) {
        this.productId = productId;
        this.sdkOpenId = sdkOpenId;
    }

    public void beginMonitorCreateOrder() {
        start = SystemClock.uptimeMillis();
    }

    public void monitorCreateOrderSuccess() {
        report(0, "success");
    }

    public void monitorCreateOrderFail(int code, String message) {
        report(code, message);
    }

    private void report(int code, String message) {
        AppLogEventUtils.send("monitor_create_order", "product_id", productId, "sdk_open_id", sdkOpenId,
                "code", code, "message", message, "duration", SystemClock.uptimeMillis() - start);
    }
}
