// The SDK core's network service (public API of the host).
package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.Retrofit;

public interface IRetrofitService {
    Retrofit createNewRetrofit(String baseUrl);
}
