/*
 * Immutable answer to a product details query: a status code, a message and the product list.
 * GoodsMerger reads only the list; it treats a null list or null entries as nothing and never
 * checks the code.
 */
package g.channel.t;

import java.util.List;

/**
 * Billing's answer to a product details query.
 */
public class ProductInfoResult {
    private final int code;
    private final String message;
    private final List<ProductInfo> productInfoList;

    public ProductInfoResult(int code, String message, List<ProductInfo> productInfoList) {
        this.code = code;
        this.message = message;
        this.productInfoList = productInfoList;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
