package com.bytedance.ttgame.channel.pay;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.pay.api.PayApi;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;

import g.base.ajr;
import g.base.akk;

/**
 * Fetches the server's product list. Once released it delivers nothing more.
 */
public class ProductsDataSource {
    private volatile boolean released;

    public void fetchProducts(ICallback<ProductsResponse> callback) {
        PayApi.create().fetchProducts().enqueue(new ajr<ProductsResponse>() {
            @Override
            public void a(Call<ProductsResponse> call, akk<ProductsResponse> response) {
                ProductsResponse body = response.f();
                if (released) {
                    return;
                }
                if (body != null && body.code == 0) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailed(body);
                }
            }

            @Override
            public void a(Call<ProductsResponse> call, Throwable t) {
                if (!released) {
                    callback.onFailed(null);
                }
            }
        });
    }

    public void release() {
        released = true;
    }
}
