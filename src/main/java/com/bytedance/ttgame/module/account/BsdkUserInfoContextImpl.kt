/*
 * Supplies the current user's type and id as strings for BsdkUserInfoContext. It reads
 * ITTAccountService's userInfo afresh on each call, so the values follow whoever is logged in at
 * that moment.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService

import g.channel.t.abh

class BsdkUserInfoContextImpl : BsdkUserInfoContext {
    override fun getUserType(): String {
        val accountService = ModuleManager.getService<ITTAccountService>(ITTAccountService::class.java)
        val userInfo = accountService!!.userInfo
        // With no user the result is "". Otherwise abh.getPlatformNameByUserType receives the
        // user's userType.
        return if (userInfo == null) "" else abh.getPlatformNameByUserType(userInfo.userType)
    }

    override fun getUserId(): String {
        val accountService = ModuleManager.getService<ITTAccountService>(ITTAccountService::class.java)
        val userInfo = accountService!!.userInfo
        // For example, userId 123 gives "123", while no user or a null userId gives "".
        return userInfo?.userId?.toString() ?: ""
    }

}
