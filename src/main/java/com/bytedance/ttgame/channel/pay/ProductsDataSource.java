package com.bytedance.ttgame.channel.pay;

import com.bytedance.ttgame.channel.pay.api.PayApi;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;

/**
 * Fetches the server's product list. Once released it delivers nothing more.
 */
public class ProductsDataSource extends ReleasableDataSource {

    public void fetchProducts(ICallback<ProductsResponse> callback) {
        PayApi.create().fetchProducts().enqueue(deliverTo(callback, body -> body.code == 0, null));
    }
}
