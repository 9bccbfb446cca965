// The pay module's service (another SDK module, over the store's billing library).
package com.bytedance.ttgame.module.pay.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;

import java.util.List;

import g.channel.t.ChannelPayResult;
import g.channel.t.I18nPayInfo;
import g.channel.t.PreregisterAwardsCallback;
import g.channel.t.ProductInfoResult;

public interface IPayService {
    void init(Context context, PayConfig config);

    void queryProductDetails(List<String> productIds, ICallback<ProductInfoResult> callback);

    void querySubscriptionDetails(List<String> productIds, ICallback<ProductInfoResult> callback);

    void pay(Context context, I18nPayInfo payInfo, ICallback<ChannelPayResult> callback);

    void queryPreregisterAwards(PreregisterAwardsCallback<List<String>> callback);

    void receivePreregisterAwards(I18nPayInfo payInfo, ICallback<ChannelPayResult> callback);

    void setExtraPayCallback(ICallback<ChannelPayResult> callback);
}
