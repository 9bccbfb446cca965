package com.bytedance.ttgame.channel.pay.model;

/**
 * A product the server sells: in-app or subscription.
 */
public class Product {
    private String productId;
    private boolean subscription;

    public String getProductId() {
        return productId;
    }

    public boolean isSubscription() {
        return subscription;
    }
}
