// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.pay;

import java.util.List;

public interface IQueryProductsCallback {
    void onSuccess(List<RocketProductInfo> products);

    void onFailed(int code, String message);
}
