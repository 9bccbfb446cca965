/*
 * Converts a friend-chain permission response into the ChainPermissionResult that AccountService
 * created, filling that shared object in place and passing it to the caller's callback. Each path
 * calls back once, and a null callback throws at !!.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse

class ChainPermissionCallbackAdapter constructor(
        private val permissionResult: ChainPermissionResult,
        private val callback: ICallback<ChainPermissionResult?>?
) : ICallback<ChainPermissionResponse?> {

    override fun onSuccess(result: ChainPermissionResponse?) {
        // A null response on success leaves code, message and hasPermission at their defaults but
        // still reports onSuccess.
        result?.let {
            permissionResult.code = it.code
            permissionResult.message = it.message
            it.data?.let { data ->
                permissionResult.hasPermission = data.hasPermission
            }
        }

        callback!!.onSuccess(permissionResult)
    }

    override fun onFailed(exception: ChainPermissionResponse?) {
        // These defaults, -1 and "fail", are reported when the failure arrives with a null
        // response.
        var code = -1
        var message = "fail"
        exception?.let {
            code = it.code
            message = it.message

            // hasPermission is copied even on failure whenever the response carries data.
            it.data?.let { data ->
                permissionResult.hasPermission = data.hasPermission
            }
        }

        permissionResult.code = code
        permissionResult.message = message
        callback!!.onFailed(permissionResult)
    }

}
