/*
 * Holds the account settings of the channel config; Gson fills it from JSON keys equal to the
 * field names, so spellings such as googlePlatFormId and facebook_friend_permission must be
 * matched exactly.
 */
package com.bytedance.ttgame.channel;

import java.util.List;

/**
 * The "account" part of the channel config, filled by Gson: the sign-in platforms' ids and keys,
 * and the order of the login types on the login panel.
 */
public class AccountConfig {
    private String googleAppId;
    private String googleWebAppId;
    private String lineChannelId;
    /**
     * Login type number of this platform; the example config sets 2, the number the game passes to
     * loginNoUI.
     */
    private int googlePlatFormId;
    private int facebookPlatFormId;
    private int kakaoPlatFormId;
    private int vkPlatFormId;
    private int linePlatFormId;
    private int twitterPlatFormId;
    private boolean facebook_friend_permission;
    /**
     * Login type numbers in panel order, e.g. [2, 3, 1]; null when the key is absent, since Gson
     * then leaves the field unset.
     */
    private List<Integer> sort;
    private String twitterKey;
    private String twitterSecret;

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getGoogleWebAppId() {
        return googleWebAppId;
    }

    public String getLineChannelId() {
        return lineChannelId;
    }

    public int getGooglePlatFormId() {
        return googlePlatFormId;
    }

    public int getFacebookPlatFormId() {
        return facebookPlatFormId;
    }

    public int getKakaoPlatFormId() {
        return kakaoPlatFormId;
    }

    public int getVkPlatFormId() {
        return vkPlatFormId;
    }

    public int getLinePlatFormId() {
        return linePlatFormId;
    }

    public int getTwitterPlatFormId() {
        return twitterPlatFormId;
    }

    public boolean isFacebook_friend_permission() {
        return facebook_friend_permission;
    }

    public List<Integer> getSort() {
        return sort;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }
}
