package g.channel.t;

/**
 * Billing's answer on the preregister awards.
 */
public interface PreregisterAwardsCallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String message);
}
