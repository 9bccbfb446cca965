/*
 * Lets switchAccountNoUI pass an ISwitchCallback where an IAccountCallback is expected, forwarding
 * only onSuccess and onFailed. onLogout is never called, and a null callback throws at !!.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

class SwitchCallbackAdapter(private val callback: ISwitchCallback<UserInfoResult>?) : IAccountCallback<UserInfoResult?> {

    override fun onSuccess(result: UserInfoResult?) {
        callback!!.onSuccess(result)
    }

    override fun onFailed(exception: UserInfoResult?) {
        callback!!.onFailed(exception)
    }

}
