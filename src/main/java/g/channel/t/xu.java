/*
 * Holds the sign-in SDK's init settings: the app and client ids for Google, Line and Twitter, a
 * numeric platform id for each sign-in platform, the Facebook friend permission flag and a sort
 * list. The public fields are filled through the Builder returned by a(). Each setter writes
 * straight into one xu and returns the builder for chaining. Fields never set keep Java defaults:
 * null for the strings and the list, 0 for the ids and false for the flag.
 */
package g.channel.t;

import java.util.List;

/**
 * The sign-in SDK's init parameters, built from the channel's account config.
 */
public class xu {
    public String googleAppId;
    public String googleWebAppId;
    public String lineChannelId;
    public int googlePlatFormId;
    public int facebookPlatFormId;
    public int kakaoPlatFormId;
    public int vkPlatFormId;
    public int linePlatFormId;
    public boolean facebook_friend_permission;
    /**
     * Holds the caller's list itself, so later changes to that list show up here.
     */
    public List<Integer> sort;
    public int twitterPlatFormId;
    public String twitterKey;
    public String twitterSecret;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Created with the builder, so every setter call changes this same instance.
         */
        private final xu config = new xu();

        public Builder setGoogleAppId(String googleAppId) {
            config.googleAppId = googleAppId;
            return this;
        }

        public Builder setGoogleWebAppId(String googleWebAppId) {
            config.googleWebAppId = googleWebAppId;
            return this;
        }

        public Builder setLineChannelId(String lineChannelId) {
            config.lineChannelId = lineChannelId;
            return this;
        }

        public Builder setGooglePlatFormId(int googlePlatFormId) {
            config.googlePlatFormId = googlePlatFormId;
            return this;
        }

        public Builder setFacebookPlatFormId(int facebookPlatFormId) {
            config.facebookPlatFormId = facebookPlatFormId;
            return this;
        }

        public Builder setKakaoPlatFormId(int kakaoPlatFormId) {
            config.kakaoPlatFormId = kakaoPlatFormId;
            return this;
        }

        public Builder setVkPlatFormId(int vkPlatFormId) {
            config.vkPlatFormId = vkPlatFormId;
            return this;
        }

        public Builder setLinePlatFormId(int linePlatFormId) {
            config.linePlatFormId = linePlatFormId;
            return this;
        }

        public Builder setFacebook_friend_permission(boolean facebook_friend_permission) {
            config.facebook_friend_permission = facebook_friend_permission;
            return this;
        }

        public Builder setSort(List<Integer> sort) {
            config.sort = sort;
            return this;
        }

        public Builder setTwitterPlatFormId(int twitterPlatFormId) {
            config.twitterPlatFormId = twitterPlatFormId;
            return this;
        }

        public Builder setTwitterKey(String twitterKey) {
            config.twitterKey = twitterKey;
            return this;
        }

        public Builder setTwitterSecret(String twitterSecret) {
            config.twitterSecret = twitterSecret;
            return this;
        }

        /**
         * Returns that same instance, not a copy. A setter called after build still changes the xu
         * already handed out, and a second build returns the same object.
         */
        public xu build() {
            return config;
        }
    }
}
