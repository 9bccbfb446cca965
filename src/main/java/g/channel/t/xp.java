package g.channel.t;

/**
 * The answer of the age gate: whether the user passed it.
 */
public interface xp {
    void onResult(boolean isUnderAgePassed);
}
