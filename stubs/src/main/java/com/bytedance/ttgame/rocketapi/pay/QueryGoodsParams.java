// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.pay;

public class QueryGoodsParams {
    private final boolean doCurrencyAdapt;

    public QueryGoodsParams(boolean doCurrencyAdapt) {
        this.doCurrencyAdapt = doCurrencyAdapt;
    }

    public boolean isDoCurrencyAdapt() {
        return doCurrencyAdapt;
    }
}
