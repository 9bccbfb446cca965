// Public API type of the SDK (outside code). The serialized names are those of the login's
// extra-data map and of the channel user, so either converts to it with Gson.
package com.bytedance.ttgame.rocketapi.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtraData {
    private long userId;
    @SerializedName(value = "nickName", alternate = {"nickname"})
    private String nickname;
    private String avatarUrl;
    private String token;
    private int userType;
    private boolean isBound;
    private long loginTime;
    private boolean hasPwd;
    private String mobile;
    private int bindType;
    private int bindStatus;
    @SerializedName(value = "i18n_bind_infos", alternate = {"connect_infos"})
    private List<ExtraBindData> i18nBindData;
    private long ttUserId;
    private boolean isVerified;
    private long conflictUserId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isBound() {
        return isBound;
    }

    public void setBound(boolean isBound) {
        this.isBound = isBound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public boolean getHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public List<ExtraBindData> getI18nBindData() {
        return i18nBindData;
    }

    public void setI18nBindData(List<ExtraBindData> i18nBindData) {
        this.i18nBindData = i18nBindData;
    }

    public long getTtUserId() {
        return ttUserId;
    }

    public void setTtUserId(long ttUserId) {
        this.ttUserId = ttUserId;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public long getConflictUserId() {
        return conflictUserId;
    }

    public void setConflictUserId(long conflictUserId) {
        this.conflictUserId = conflictUserId;
    }
}
