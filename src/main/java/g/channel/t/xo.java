package g.channel.t;

import org.jetbrains.annotations.NotNull;

/**
 * The answer of an age-gate judgement.
 */
public interface xo {
    void onSuccess(long birthday, int age, int is_under_age, boolean is_adult);

    void onFail(int errCode, @NotNull String errMsg);
}
