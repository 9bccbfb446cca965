package com.bytedance.ttgame.channel.pay;

import android.content.Context;

import com.bytedance.ttgame.channel.pay.api.PayApi;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;

import java.util.Map;

/**
 * Queries the server's activity goods. Once released it delivers nothing more.
 */
public class ActivityGoodsDataSource extends ReleasableDataSource {

    /** extra: more query parameters, may be null. */
    public void queryActivityGoods(Context context, QueryGoodsParams params, Map<String, String> extra,
                                   ICallback<RocketGoods> callback) {
        RocketGoods networkFailure = new RocketGoods();
        networkFailure.code = -3000;
        networkFailure.message = "network error";
        PayApi.create().queryActivityGoods(params, extra).enqueue(deliverTo(callback, RocketGoods::isSuccess, networkFailure));
    }
}
