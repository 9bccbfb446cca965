package com.bytedance.ttgame.channel.pay;

import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.pay.api.PayApi;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import g.base.ajr;
import g.base.akk;

/**
 * Creates orders on the server for the session's user. Once released it delivers nothing more.
 */
public class OrderDataSource {
    private volatile boolean released;

    /** Code 0 answers onSuccess; any other answer, or a transport failure (-3000), onFailed. */
    public void createOrder(Context context, OrderParams params, ICallback<OrderResponse> callback) {
        PayApi.create().createOrder(GameSdkConfig.getAccessToken(), params).enqueue(new ajr<OrderResponse>() {
            @Override
            public void a(Call<OrderResponse> call, akk<OrderResponse> response) {
                OrderResponse body = response.f();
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
            public void a(Call<OrderResponse> call, Throwable t) {
                if (!released) {
                    callback.onFailed(new OrderResponse().setCode(-3000).setMessage("network error"));
                }
            }
        });
    }

    public void release() {
        released = true;
    }
}
