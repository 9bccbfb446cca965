// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public class ExtraBindData {
    public int user_type;
    public String userId;
    public String nickname;
    public String avatar_url;
}
