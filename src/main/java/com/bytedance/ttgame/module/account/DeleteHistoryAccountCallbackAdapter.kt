package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.rocketapi.account.IAccountCallback

/**
 * Passes the deletion's result straight to the IAccountCallback. A null callback throws
 * NullPointerException on either path.
 */
class DeleteHistoryAccountCallbackAdapter(private val callback: IAccountCallback<Boolean>?) : ICallback<Boolean> {

    override fun onSuccess(result: Boolean?) {
        callback!!.onSuccess(result)
    }

    override fun onFailed(exception: Boolean?) {
        callback!!.onFailed(exception)
    }

}
