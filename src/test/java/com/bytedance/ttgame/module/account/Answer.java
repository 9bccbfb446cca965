/*
 * Test double for the switch, pay and core callback interfaces at once. It logs each callback's
 * kind to calls in arrival order and keeps only the latest success and failure payload, each
 * overwritten on repeat.
 */
package com.bytedance.ttgame.module.account;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;

import java.util.ArrayList;
import java.util.List;

/** Records what a callback was given, in order: "success", "failed", "logout". */
class Answer<T> implements ISwitchCallback<T>, IPayCallback<T>, ICallback<T> {
    final List<String> calls = new ArrayList<>();
    T success;
    T failed;

    @Override
    public void onSuccess(T result) {
        calls.add("success");
        success = result;
    }

    @Override
    public void onFailed(T result) {
        calls.add("failed");
        failed = result;
    }

    @Override
    public void onLogout(T result) {
        // Logout stores no payload, so only its place in calls shows it.
        calls.add("logout");
    }
}
