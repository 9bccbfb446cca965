// The database module's record of a platform bound to a history account.
package com.bytedance.ttgame.module.database.api;

public class ConnectInfoData {
    public int user_type;
    public String puid;
    public String nickname;
    public String avatar_url;
}
