/*
 * Forwards login success and failure unchanged to the wrapped callback. After a failure it may
 * also call arn.a with "is_auto_login" and false. A null callback throws at !!.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity

import com.bytedance.ttgame.channel.account.AccountLoader
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

import g.base.arn

class LoginCallbackAdapter(private val callback: IAccountCallback<UserInfoResult>?,
                           private val activity: Activity?) : IAccountCallback<UserInfoResult> {

    override fun onSuccess(result: UserInfoResult?) {
        callback!!.onSuccess(result)
    }

    override fun onFailed(exception: UserInfoResult?) {
        // The caller is notified first, and only then is the flag call made.
        callback!!.onFailed(exception)

        //关闭自动登录
        if (null != exception && AccountLoader.CODE_NETWORK_ERROR != exception.code && activity != null) {
            arn.a("is_auto_login", false, activity.applicationContext)
        }
    }
}
