// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayResult {
    public static final int SUCCESS = 0;
    public static final int CHANNEL_ERROR = 1;
    public static final int ROCKET_ERROR = 2;

    public final int type;
    public final int code;
    public final String message;
    private String gameOrderId;
    private String gameProductId;

    private RocketPayResult(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public static RocketPayResult newSuccessPayResult() {
        return new RocketPayResult(SUCCESS, 0, "success");
    }

    public static RocketPayResult newChannelErrorPayResult(int code, String message) {
        return new RocketPayResult(CHANNEL_ERROR, code, message);
    }

    public static RocketPayResult newRocketErrorPayResult(int code, String message) {
        return new RocketPayResult(ROCKET_ERROR, code, message);
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }
}
