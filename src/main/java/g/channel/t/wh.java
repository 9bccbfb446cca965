package g.channel.t;

/**
 * Holds the channel user of the current session.
 */
public class wh {
    private static final wh INSTANCE = new wh();
    private volatile ya ttUserInfo;

    public static wh getInstance() {
        return INSTANCE;
    }

    public ya getTTUserInfo() {
        return ttUserInfo;
    }

    public void setTTUserInfo(ya ttUserInfo) {
        this.ttUserInfo = ttUserInfo;
    }
}
