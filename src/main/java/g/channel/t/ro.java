package g.channel.t;

/**
 * The Google sign-in that a logout on bsdkintl signs out of.
 */
public interface ro {
    void googleSignOut();
}
