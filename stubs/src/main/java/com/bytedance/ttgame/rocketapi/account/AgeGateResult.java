// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public class AgeGateResult {
    public final int code;
    public final String message;
    public final long birthday;
    public final int age;
    public final int is_under_age;
    public final boolean is_adult;

    public AgeGateResult(int code, String message, long birthday, int age, int is_under_age, boolean is_adult) {
        this.code = code;
        this.message = message;
        this.birthday = birthday;
        this.age = age;
        this.is_under_age = is_under_age;
        this.is_adult = is_adult;
    }
}
