/*
 * Turns the sdk-open-id query outcome into QuerySdkOpenIdCallback calls. The first a overload
 * handles a received response and the second a thrown error. A null callback throws at !!.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.channel.account.AccountLoader
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback

import g.base.ajr
import g.base.akk

class QuerySdkOpenIdCallbackAdapter(private val callback: QuerySdkOpenIdCallback?) : ajr<QuerySdkOpenIdResponse> {

    override fun a(call: Call<QuerySdkOpenIdResponse>, ssResponse: akk<QuerySdkOpenIdResponse>) {
        val response: QuerySdkOpenIdResponse = ssResponse.f()
        // Success needs all three checks to pass. Otherwise the server's own code and message are
        // passed to onFailed.
        if (response.isSuccess && response.data != null && response.data.sdkOpenId != null) {
            callback!!.onSuccess(response.data.sdkOpenId)
        } else {
            callback!!.onFailed(response.code, response.message)
        }
    }

    override fun a(call: Call<QuerySdkOpenIdResponse>, t: Throwable) {
        // The throwable is discarded; the caller always sees CODE_NETWORK_ERROR with a fixed
        // message.
        callback!!.onFailed(AccountLoader.CODE_NETWORK_ERROR, "网络错误")
    }

}
