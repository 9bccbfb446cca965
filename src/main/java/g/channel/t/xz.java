package g.channel.t;

/**
 * The sign-in SDK's answer on a succession code.
 */
public class xz {
    public int code;
    public String message;
    public xy data;
}
