package com.bytedance.ttgame.channel.pay;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.callback.ICallback;

import g.base.ajr;
import g.base.akk;

import java.util.function.Predicate;

/**
 * A source of server answers for the pay flows. Once released it delivers nothing more.
 */
abstract class ReleasableDataSource {
    private volatile boolean released;

    public void release() {
        released = true;
    }

    /**
     * An answer that passes ok goes to onSuccess; any other answer, and a transport failure (as
     * networkFailure), to onFailed.
     */
    <T> ajr<T> deliverTo(ICallback<T> callback, Predicate<T> ok, T networkFailure) {
        return new ajr<T>() {
            @Override
            public void a(Call<T> call, akk<T> response) {
                T body = response.f();
                if (released) {
                    return;
                }
                if (body != null && ok.test(body)) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailed(body);
                }
            }

            @Override
            public void a(Call<T> call, Throwable t) {
                if (!released) {
                    callback.onFailed(networkFailure);
                }
            }
        };
    }
}
