package g.channel.t;

/**
 * Names the platform of a sign-in user type.
 */
public class abh {
    private static final String[] NAMES = {"", "guest", "google", "facebook", "twitter", "line", "kakao", "vk", "apple"};

    public static String getPlatformNameByUserType(int userType) {
        return userType > 0 && userType < NAMES.length ? NAMES[userType] : "unknown";
    }
}
