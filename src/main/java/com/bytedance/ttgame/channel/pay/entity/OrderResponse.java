/*
 * Gson-mapped server reply to an order request, with code, message and the created order in data.
 * The chained setters let a response be built locally, such as a failure with its own code and
 * message.
 */
package com.bytedance.ttgame.channel.pay.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to an order request: code 0 and the order.
 */
public class OrderResponse {
    public int code;
    /**
     * Gson fills this field from the JSON key "message", not from a key named after the field.
     */
    @SerializedName("message")
    public String msg;
    public Data data;

    public OrderResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public OrderResponse setMessage(String message) {
        this.msg = message;
        return this;
    }

    public static class Data {
        public String orderId;
        public String productId;
        public long price;
        public String sdkOpenId;
    }
}
