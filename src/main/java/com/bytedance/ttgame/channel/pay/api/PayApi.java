/*
 * Declares the pay requests to the SDK's server; the data sources call create for each request and
 * wrap the Call in their release-aware callback.
 */
package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.Map;

/**
 * The pay calls of the SDK's server.
 */
public interface PayApi {

    static PayApi create() {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(PayApi.class);
    }

    /**
     * OrderDataSource reads the token from GameSdkConfig when createOrder runs, so the order goes
     * with whichever session is open then.
     */
    Call<OrderResponse> createOrder(String accessToken, OrderParams params);

    Call<ProductsResponse> fetchProducts();

    /**
     * extra may be null, as ActivityGoodsDataSource allows.
     */
    Call<RocketGoods> queryActivityGoods(QueryGoodsParams params, Map<String, String> extra);
}
