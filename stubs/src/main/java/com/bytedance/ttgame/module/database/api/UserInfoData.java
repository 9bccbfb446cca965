// The database module's history entry.
package com.bytedance.ttgame.module.database.api;

import java.util.List;

public class UserInfoData {
    public long userId;
    public String nickname;
    public String avatarUrl;
    public String token;
    public int userType;
    public boolean isBound;
    public long loginTime;
    public long ttUserId;
    public boolean hasPwd;
    public boolean isVerified;
    public List<ConnectInfoData> connect_infos;
}
