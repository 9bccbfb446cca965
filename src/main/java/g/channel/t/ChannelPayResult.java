/*
 * Immutable result of a billing purchase: a status code and message, a separate detail code, and
 * the order and product it concerns. All values are fixed at construction and read through
 * getters.
 */
package g.channel.t;

/**
 * Billing's answer to a purchase.
 */
public class ChannelPayResult {
    private final int code;
    private final String msg;
    private final int detailCode;
    private final String orderId;
    private final String productId;

    /**
     * Arguments are stored as given with no checks, so any of the strings may be null.
     */
    public ChannelPayResult(int code, String msg, int detailCode, String orderId, String productId) {
        this.code = code;
        this.msg = msg;
        this.detailCode = detailCode;
        this.orderId = orderId;
        this.productId = productId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
