// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayInfo {
    private String productId;
    private long amount;
    private int duration;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
