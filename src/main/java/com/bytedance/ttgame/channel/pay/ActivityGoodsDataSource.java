package com.bytedance.ttgame.channel.pay;

import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.pay.api.PayApi;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;

import g.base.ajr;
import g.base.akk;

import java.util.Map;

/**
 * Queries the server's activity goods. Once released it delivers nothing more.
 */
public class ActivityGoodsDataSource {
    private volatile boolean released;

    /** extra: more query parameters, may be null. */
    public void queryActivityGoods(Context context, QueryGoodsParams params, Map<String, String> extra,
                                   ICallback<RocketGoods> callback) {
        PayApi.create().queryActivityGoods(params, extra).enqueue(new ajr<RocketGoods>() {
            @Override
            public void a(Call<RocketGoods> call, akk<RocketGoods> response) {
                RocketGoods body = response.f();
                if (released) {
                    return;
                }
                if (body != null && body.isSuccess()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailed(body);
                }
            }

            @Override
            public void a(Call<RocketGoods> call, Throwable t) {
                if (!released) {
                    RocketGoods failure = new RocketGoods();
                    failure.code = -3000;
                    failure.message = "network error";
                    callback.onFailed(failure);
                }
            }
        });
    }

    public void release() {
        released = true;
    }
}
