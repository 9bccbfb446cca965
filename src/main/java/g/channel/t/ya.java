/*
 * A sign-in SDK user as a channel login returns it: ids, profile, token, user type, bind state and
 * linked platform accounts. Fields are public and mostly also exposed through getters; wh keeps
 * the instance for the current session.
 */
package g.channel.t;

import java.util.List;

/**
 * A user of the sign-in SDK, as its channel login answers it.
 */
public class ya {
    public long userId;
    public String nickname;
    public String avatarUrl;
    public String token;
    public int userType;
    public boolean isBound;
    public long loginTime;
    /**
     * Has no getter, unlike its neighbours, so it is read as the field.
     */
    public boolean hasPwd;
    public String mobile;
    public int bindType;
    public int bindStatus;
    /**
     * Each xv is one platform account bound to this user; getConnect_infos returns this same list.
     */
    public List<xv> connect_infos;
    public long conflictUserId;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isBound() {
        return isBound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getMobile() {
        return mobile;
    }

    public int getBindType() {
        return bindType;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public List<xv> getConnect_infos() {
        return connect_infos;
    }

    public long getConflictUserId() {
        return conflictUserId;
    }
}
