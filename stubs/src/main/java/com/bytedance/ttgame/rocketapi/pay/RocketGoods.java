// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.pay;

import java.util.List;

public class RocketGoods {
    public int code;
    public String message;
    public List<Goods> goods;

    public boolean isSuccess() {
        return code == 0;
    }

    public List<Goods> getRocketGoods() {
        return goods;
    }

    public static class Goods {
        public String productId;
        public String name;
        public String price;
        public String currency;
    }
}
