package g.channel.t;

/**
 * An order as billing takes it: the server's order for a product, at the server's price.
 */
public class I18nPayInfo {
    private final String productId;
    private final String orderId;
    private final long price;
    private final boolean localSharkBlock;

    public I18nPayInfo(String productId, String orderId, long price, boolean localSharkBlock) {
        this.productId = productId;
        this.orderId = orderId;
        this.price = price;
        this.localSharkBlock = localSharkBlock;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPrice() {
        return price;
    }

    public boolean isLocalSharkBlock() {
        return localSharkBlock;
    }
}
