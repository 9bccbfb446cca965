/*
 * Times one billing purchase and reports it as a monitor_google_pay event whose status is success,
 * cancel or fail. beginMonitorGooglePay must run first, since the duration is the uptime since
 * then. Success and cancel both send code 0 with an empty message, so only the status string tells
 * them apart.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.ttgame.channel.event.AppLogEventUtils;

/**
 * Reports how a billing purchase went and how long it took.
 */
public class GooglePayMonitor {
    private final String productId;
    private final String orderId;
    /**
     * SystemClock.uptimeMillis does not advance during deep sleep, so time asleep is left out of
     * the duration.
     */
    private long start;

    public GooglePayMonitor(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public void beginMonitorGooglePay() {
        start = SystemClock.uptimeMillis();
    }

    public void monitorGooglePaySuccess() {
        report("success", 0, "");
    }

    public void monitorGooglePayCancel() {
        report("cancel", 0, "");
    }

    public void monitorGooglePayFail(int code, String message) {
        report("fail", code, message);
    }

    private void report(String status, int code, String message) {
        AppLogEventUtils.send("monitor_google_pay", "product_id", productId, "order_id", orderId, "status", status,
                "code", code, "message", message, "duration", SystemClock.uptimeMillis() - start);
    }
}
