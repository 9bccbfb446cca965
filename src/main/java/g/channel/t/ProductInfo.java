/*
 * Immutable store details of one product. It holds the price as a display string with its
 * currency, and the same price as a long in micros, where one currency unit is 1,000,000 micros.
 */
package g.channel.t;

/**
 * Billing's details of a product, in the store's local price.
 */
public class ProductInfo {
    private final String productId;
    private final String price;
    private final String currency;
    /**
     * For example, a price of 0.99 is 990000 micros; GoodsMerger copies the string price and the
     * currency, not this value.
     */
    private final long priceAmountMicros;

    public ProductInfo(String productId, String price, String currency, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
