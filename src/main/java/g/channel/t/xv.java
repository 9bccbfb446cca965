package g.channel.t;

/**
 * A platform account bound to a user of the sign-in SDK.
 */
public class xv {
    public int user_type;
    public String userId;
    public String nickname;
    public String avatar_url;
}
