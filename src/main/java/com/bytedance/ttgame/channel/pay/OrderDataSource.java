package com.bytedance.ttgame.channel.pay;

import android.content.Context;

import com.bytedance.ttgame.channel.pay.api.PayApi;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

/**
 * Creates orders on the server for the session's user. Once released it delivers nothing more.
 */
public class OrderDataSource extends ReleasableDataSource {

    /** Code 0 answers onSuccess; any other answer, or a transport failure (-3000), onFailed. */
    public void createOrder(Context context, OrderParams params, ICallback<OrderResponse> callback) {
        PayApi.create().createOrder(GameSdkConfig.getAccessToken(), params).enqueue(deliverTo(callback,
                body -> body.code == 0, new OrderResponse().setCode(-3000).setMessage("network error")));
    }
}
