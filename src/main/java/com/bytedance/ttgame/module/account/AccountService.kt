/*
 * Implements IAccountService by routing account, login, age-gate, succession-code and payment
 * calls to a LoginDelegate and a TTPayDelegate that init creates. init must run first. It stores
 * the context, looks up the cloud and database services and converts the channel config into a
 * ToutiaoConfig. It then sets up the account side, which may wipe stored history accounts, before
 * the pay side. Methods that reach the delegates through ?. do nothing and never call back while
 * the delegates are still null. Login entry points mostly share one pattern: adjust
 * GameSdkConfig's UI flag and login id, send login-call events, then delegate.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.channel.AccountConfig
import com.bytedance.ttgame.channel.LoginDelegate
import com.bytedance.ttgame.channel.TTPayDelegate
import com.bytedance.ttgame.channel.account.AccountLoader
import com.bytedance.ttgame.channel.account.LatestLoginInfoManager
import com.bytedance.ttgame.channel.account.api.LoginApi
import com.bytedance.ttgame.channel.event.AppLogEventUtils
import com.bytedance.ttgame.channel.utils.AccountUtil
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.database.api.ConnectInfoData
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.module.pay.api.PayConfig
import com.bytedance.ttgame.rocketapi.IRocketApi
import com.bytedance.ttgame.rocketapi.account.AgeGateResult
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult
import com.bytedance.ttgame.rocketapi.account.ExtraBindData
import com.bytedance.ttgame.rocketapi.account.ExtraData
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback
import com.bytedance.ttgame.rocketapi.pay.IPayCallback
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.google.gson.Gson

import g.channel.t.ro
import g.channel.t.sg
import g.channel.t.ToutiaoConfig
import g.channel.t.vg
import g.channel.t.xu

class AccountService : IAccountService {
    /**
     * Set only in init. isBsdkChannel, AccountUtil.isEnvironmentChanged and initPay all read it,
     * so they throw UninitializedPropertyAccessException if used before init.
     */
    lateinit var app: Context
    /**
     * Stays null until initPay runs, so every pay, goods and product call is silently dropped
     * before then.
     */
    var mPayDelegate: TTPayDelegate? = null
    /**
     * Stays null until initAccount runs. isLogin, isCanAutoLoginNoUI and queryAgeGateStatus fall
     * back to false while it is null.
     */
    var loginDelegate: LoginDelegate? = null
    lateinit var toutiaoConfig: ToutiaoConfig
    /**
     * mPayDelegate is read when the runnable runs, not when it is created, so it uses whichever
     * delegate exists at that moment.
     */
    var queryProducts: Runnable = Runnable {
        mPayDelegate?.fetchProducts()
    }
    lateinit var cloudService: ICloudService
    /**
     * Bound to the main looper, so runnables posted here run on the main thread whatever thread
     * posts them.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    fun init(app: Context) {
        this.app = app
        // A missing service throws NullPointerException at !!. dbService must be assigned before
        // initAccount because deleteAccounts reads it.
        cloudService = ModuleManager.getService<ICloudService>(ICloudService::class.java)!!
        dbService = ModuleManager.getService<IDatabaseService>(IDatabaseService::class.java)!!
        val gson = Gson()
        val coreData = SdkCoreData.getInstance()
        // Round-trips channelConfig through JSON to turn it into a ToutiaoConfig. Fields are matched by JSON
        // name, so any field missing on either side is dropped or left at its default.
        toutiaoConfig = gson.fromJson<ToutiaoConfig>(gson.toJson(coreData
                .channelConfig), ToutiaoConfig::class.java)
        // Account setup runs before pay setup, and both read sections of the converted
        // toutiaoConfig.
        initAccount(toutiaoConfig.account)
        initPay(toutiaoConfig.pay)
    }

    private fun initAccount(accountConfig: AccountConfig) {
        // Copies the AccountConfig ids, keys, sort order and friend-permission flag one to one
        // into the builder returned by xu.a(). The built value is what ITTAccountService.init
        // receives.
        val param = xu.a()
                .setGoogleAppId(accountConfig.googleAppId)
                .setGoogleWebAppId(accountConfig.googleWebAppId)
                .setLineChannelId(accountConfig.lineChannelId)
                .setGooglePlatFormId(accountConfig.googlePlatFormId)
                .setFacebookPlatFormId(accountConfig.facebookPlatFormId)
                .setKakaoPlatFormId(accountConfig.kakaoPlatFormId)
                .setVkPlatFormId(accountConfig.vkPlatFormId)
                .setLinePlatFormId(accountConfig.linePlatFormId)
                .setFacebook_friend_permission(accountConfig.isFacebook_friend_permission)
                .setSort(accountConfig.sort)
                .setTwitterPlatFormId(accountConfig.twitterPlatFormId)
                .setTwitterKey(accountConfig.twitterKey)
                .setTwitterSecret(accountConfig.twitterSecret)
                .build()
        val accountService = ModuleManager.getService<ITTAccountService>(ITTAccountService::class.java)
        accountService!!.init(param)
        loginDelegate = LoginDelegate()
        val sdkConfig = SdkCoreData.getInstance().config
        // Exactly one branch runs. If the environment changed, stored history accounts are
        // deleted; otherwise the latest user info is refreshed.
        if (AccountUtil.isEnvironmentChanged(sdkConfig, app)) {
            deleteAccounts()
        } else {
            updateLatestAccountInfo()
        }
    }

    private fun updateLatestAccountInfo() {
        LoginLogger.d(TAG, "updateLatestAccountInfo")
        AccountLoader.updateLatestUserInfo()
    }

    private fun deleteAccounts() {
        // Runs on AsyncTask's shared pool, so init returns before any row is deleted and the
        // database reads stay off the calling thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(Runnable {
            val accounts = dbService.userInfoDao
                    .getHistoryAccountByThread()
            // A null or empty history list deletes nothing.
            if (accounts != null && accounts.size > 0) {
                for (userInfoData in accounts) {
                    dbService.userInfoDao.deleteAccount(userInfoData)
                }
            }
        })
    }

    private fun initPay(payConfig: PayConfig) {
        val payService = ModuleManager.getService<IPayService>(IPayService::class.java)!!
        // The pay service is initialised with the stored context before the TTPayDelegate that
        // fronts it is created.
        payService.init(app, payConfig)

        mPayDelegate = TTPayDelegate()
    }

    lateinit var dbService: IDatabaseService

    /**
     * The context is ignored, so every caller gets the same GameSdkConfig unique id.
     */
    override fun getSdkOpenId(context: Context?): String {
        return GameSdkConfig.getUniqueId()
    }

    override fun login(activity: Activity?,
                       callback: IAccountCallback<UserInfoResult>?) {
        // The flag is set to 1 before the duplicate check, so a rejected call still leaves it at
        // 1. Unlike the no-UI entry points, this path never calls setLoginId.
        GameSdkConfig.setUiFlag(1)
        // 对bsdk渠道防止自动登录无UI和手动登录的重复操作
        if (isBsdkChannel && isCanAutoLoginNoUI() && GameSdkConfig.isLogining()) {
            LoginLogger.d(TAG, "login -> duplicate login operation")
            return
        }
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        // The wrapper forwards results unchanged and, on some failures, also calls arn.a with
        // "is_auto_login" and false.
        val loginCallbackDelegate = LoginCallbackAdapter(callback, activity)
        loginDelegate?.login(activity, loginCallbackDelegate)
    }

    /**
     * Re-queries IRocketApi on every read and needs an exact match. "bsdkintl" gives true; "BSDK"
     * or "bsdk_cn" give false.
     */
    private val isBsdkChannel: Boolean
        get() {
            val iRocketApi = ModuleManager.getService<IRocketApi>(IRocketApi::class.java)
            val channelOp = iRocketApi!!.getChannelOp(app)
            return listOf("bsdk", "bsdkintl").contains(channelOp)
        }

    override fun logout(context: Context?, authLogoutCallback: IAccountCallback<UserInfoResult>?) {
        // When no session exists, the call fails synchronously with -109800 and the server logout
        // is never attempted.
        if (!isLogin()) {
            val result = UserInfoResult()
            result.code = -109800
            result.message = "please login"
            authLogoutCallback?.onFailed(result)
            return
        }
        val accountLoader = AccountLoader()
        val param: MutableMap<String, String> = HashMap()
        // The channel_id entry is added only when a config exists; otherwise the logout request
        // carries an empty map.
        if (SdkCoreData.getInstance().config != null) {
            param["channel_id"] = SdkCoreData.getInstance().config.channelOp
        }
        accountLoader.logout(context, param, authLogoutCallback)
        // The Google sign-out is issued right after accountLoader.logout returns, not from inside
        // authLogoutCallback, and only for the exact channel "bsdkintl".
        if (SdkCoreData.getInstance().config != null
                && SdkCoreData.getInstance().config.channelOp == "bsdkintl") {
            sg.getService(ro::class.java)?.googleSignOut()
        }
    }

    override fun bindUser(activity: Activity?,
                          callback: IAccountCallback<UserInfoResult>?): Int {
        if (!isLogin() && activity != null) {
            val result = UserInfoResult()
            result.code = -109800
            result.message = "please login"
            callback?.onFailed(result)
            return -109800
        }
        // The same -109800 code is both returned and passed to onFailed in the branch above. A
        // null loginDelegate yields -1.
        return loginDelegate?.bindUser(activity, callback) ?: -1
    }

    override fun isLogin(): Boolean {
        return loginDelegate?.isLogin ?: false
    }

    override fun switchLogin(activity: Activity?,
                             switchCallback: ISwitchCallback<UserInfoResult>?) {
        if (!isLogin() && activity != null) {
            // The toast reuses the pay module's not-logged-in string and is shown only because
            // activity is non-null on this path.
            Toast.makeText(activity, activity.getString(R.string.gsdk_pay_not_login), Toast.LENGTH_SHORT).show()
            val result = UserInfoResult()
            result.code = -109800
            result.message = "please login"
            switchCallback?.onFailed(result)
            return
        }
        // setLoginId is skipped when the flag is currently -1. The flag is then forced to 1 here,
        // whereas the no-UI paths set it to 0.
        if (GameSdkConfig.getUiFlag() != -1) {
            GameSdkConfig.setLoginId()
        }
        GameSdkConfig.setUiFlag(1)
        // The switch is two-staged: the current session is logged out first, and the new login
        // starts only from the logout success callback.
        logout(activity, object : IAccountCallback<UserInfoResult> {
            override fun onSuccess(logoutResult: UserInfoResult?) {
                // A null switchCallback means a successful logout is not followed by any switch
                // login.
                if (switchCallback != null) {
                    switchCallback.onLogout(logoutResult)
                    loginDelegate?.switchLogin(activity, switchCallback)
                }
            }

            // On a failed logout only onLogout receives the failure result.
            // switchCallback.onFailed is not called and no switch is attempted.
            override fun onFailed(logoutResult: UserInfoResult?) {
                switchCallback?.onLogout(logoutResult)
            }
        })
    }

    override fun pay(activity: Activity?, rocketPayInfo: RocketPayInfo?,
                     payResultICallback: IPayCallback<RocketPayResult>?) {
        // A null request fails at once with code -1 and "empty request" instead of reaching the
        // pay delegate.
        if (rocketPayInfo == null) {
            val rocketPayResult = RocketPayResult
                    .newChannelErrorPayResult(-1, "empty request")
            payResultICallback?.onFailed(rocketPayResult)
            return
        }
        mPayDelegate?.pay(activity, rocketPayInfo, payResultICallback)
    }

    override fun queryGoods(activity: Context?,
                            queryGoodsParams: QueryGoodsParams?,
                            callBack: IPayCallback<RocketGoods>?) {
        mPayDelegate?.queryGoodsWithActivity(activity, queryGoodsParams, callBack)
    }

    override fun loginNoUI(activity: Activity?, loginType: Int,
                           callback: IAccountCallback<UserInfoResult>?) {
        // This is the shared no-UI prefix: refresh the login id unless the flag is -1, then mark
        // the flow as no-UI with flag 0.
        if (GameSdkConfig.getUiFlag() != -1) {
            GameSdkConfig.setLoginId()
        }
        GameSdkConfig.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.loginWithoutUI(activity, loginType, callback)
    }

    override fun createVisitor(activity: Activity?,
                               callback: IAccountCallback<UserInfoResult>?) {
        if (GameSdkConfig.getUiFlag() != -1) {
            GameSdkConfig.setLoginId()
        }
        GameSdkConfig.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.createVisitor(activity, callback)
    }

    override fun getHistoryAccount(callback: IAccountCallback<List<ExtraData>>?) {
        // Both the success and the failure lists are converted through dataAdapter before reaching
        // the caller.
        loginDelegate?.getHistoryAccounts(object : ICallback<List<UserInfoData>?> {
            override fun onSuccess(result: List<UserInfoData>?) {
                callback?.onSuccess(dataAdapter(result))
            }

            override fun onFailed(exception: List<UserInfoData>?) {
                callback?.onFailed(dataAdapter(exception))
            }
        })
    }

    /**
     * Null input gives an empty list. Each UserInfoData becomes one ExtraData in the same order.
     * i18nBindData is left unset when connect_infos is null or empty.
     */
    private fun dataAdapter(datas: List<UserInfoData>?): List<ExtraData> {
        if (datas == null) {
            return emptyList()
        }
        val result: MutableList<ExtraData> = ArrayList()
        for (i in datas.indices) {
            val extraData = ExtraData()
            val data = datas[i]
            extraData.avatarUrl = data.avatarUrl
            extraData.userId = data.userId
            extraData.isBound = data.isBound
            extraData.loginTime = data.loginTime
            extraData.ttUserId = data.ttUserId
            extraData.nickname = data.nickname
            extraData.hasPwd = data.hasPwd
            extraData.token = data.token
            extraData.isVerified = data.isVerified
            extraData.userType = data.userType
            if (data.connect_infos != null && !data.connect_infos.isEmpty()) {
                val i18nBindDatas = getI18nBindInfos(data.connect_infos)
                extraData.i18nBindData = i18nBindDatas
            }
            result.add(extraData)
        }
        return result
    }

    /**
     * Returns null, not an empty list, for null or empty input. Every element must be non-null, or
     * the !! throws NullPointerException.
     */
    private fun getI18nBindInfos(connect_infos: List<ConnectInfoData?>?): List<ExtraBindData>? {
        connect_infos ?: return null
        if (connect_infos.isEmpty()) {
            return null
        }
        val result: MutableList<ExtraBindData> = ArrayList()
        for (i in connect_infos.indices) {
            val data = ExtraBindData()
            data.user_type = connect_infos[i]!!.user_type
            data.userId = connect_infos[i]!!.puid
            data.nickname = connect_infos[i]!!.nickname
            data.avatar_url = connect_infos[i]!!.avatar_url
            result.add(data)
        }
        return result
    }

    override fun deleteHistoryAccount(userId: Long, callback: IAccountCallback<Boolean>?) {
        loginDelegate?.deleteHistoryAccount(userId,
                DeleteHistoryAccountCallbackAdapter(callback))
    }

    override fun switchAccountNoUI(userId: Long,
                                   switchCallback: ISwitchCallback<UserInfoResult>?) {
        if (GameSdkConfig.getUiFlag() != -1) {
            GameSdkConfig.setLoginId()
        }
        GameSdkConfig.setUiFlag(0)
        // SwitchCallbackAdapter forwards only success and failure, so this path never triggers
        // onLogout, unlike switchLogin.
        loginDelegate?.switchAccount(userId, SwitchCallbackAdapter(switchCallback))
    }

    override fun isCanAutoLoginNoUI(): Boolean {
        return loginDelegate?.isAutoLogin ?: false
    }

    override fun autoLoginNoUI(callback: IAccountCallback<UserInfoResult>?) {
        if (GameSdkConfig.getUiFlag() != -1) {
            GameSdkConfig.setLoginId()
        }
        GameSdkConfig.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.autoLoginWithoutUI(callback)
    }

    /**
     * Unlike the other auto-login paths, this one leaves the UI flag and login id untouched and
     * only sends the login-call events.
     */
    override fun autoLoginWithPoorNetwork(activity: Activity?,
                                          callback: IAccountCallback<PeerNetworkUserInfoResult>?) {
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.autoLoginWithPoorNetwork(activity, callback)
    }

    override fun authBindNoUI(activity: Activity?, type: Int,
                              callback: IAccountCallback<UserInfoResult>?) {
        if (!isLogin() && SdkCoreData.getInstance().appContext != null) {
            val result = UserInfoResult()
            result.code = -109800
            result.message = "please login"
            callback?.onFailed(result)
            return
        }
        loginDelegate?.authBind(activity, type, callback)
    }

    override fun lastAccountLogin(callback: IAccountCallback<UserInfoResult>?) {
        if (GameSdkConfig.getUiFlag() != -1) {
            GameSdkConfig.setLoginId()
        }
        GameSdkConfig.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.lastAccountLogin(callback)
    }

    override fun connectAccount(activity: Activity?, authType: Int,
                                callback: IAccountCallback<UserInfoResult>?) {
        loginDelegate?.connectAccount(activity, authType, callback)
    }

    override fun unBindNoUI(activity: Activity?, type: Int,
                            callback: IAccountCallback<UserInfoResult>?) {
        if (!isLogin() && SdkCoreData.getInstance().appContext != null) {
            val result = UserInfoResult()
            result.code = -109800
            result.message = "please login"
            callback?.onFailed(result)
            return
        }
        loginDelegate?.unBind(activity, type, callback)
    }

    override fun createSuccessionCode(successionCode: String?, callback: IAccountCallback<SuccessionCodeResult>?) {
        loginDelegate?.createSuccessionCode(successionCode, callback)
    }

    override fun loginNoUIWithSuccessionCode(activity: Activity?,
                                             successionCodeInfo: SuccessionCodeInfo?, callback: IAccountCallback<UserInfoResult>?) {
        if (GameSdkConfig.getUiFlag() != -1) {
            GameSdkConfig.setLoginId()
        }
        GameSdkConfig.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.loginNoUIWithSuccessionCode(activity, successionCodeInfo, callback)
    }

    override fun querySuccessionCode(callback: IAccountCallback<SuccessionCodeResult>?) {
        loginDelegate?.querySuccessionCode(callback)
    }

    override fun changeSuccessionCode(activity: Activity?,
                                      successionCode: String?, callback: IAccountCallback<SuccessionCodeResult>?) {
        loginDelegate?.changeSuccessionCode(activity, successionCode, callback)
    }

    override fun forceRebindNoUI(context: Activity?, type: Int, force: Int,
                                 callback: IAccountCallback<UserInfoResult>?) {
        loginDelegate?.forceRebindNoUI(context, type, force, callback)
    }

    override fun initOnHomeActivity(activity: Context?) {
        // Fetches products 2000 ms later on the main thread. postDelayed does not merge requests,
        // so each call schedules another fetch.
        mHandler.postDelayed(queryProducts, 2000)
    }

    override fun setupFacebookAutoEnabled(setupFacebookAutoEnabled: Boolean) {
        loginDelegate?.setupFacebookAutoEnabled(setupFacebookAutoEnabled)
    }

    /**
     * This is a public method outside the IAccountService overrides and forwards straight to the
     * login delegate.
     */
    fun verifyActivationCodeWithoutUI(gsdkActivationCode: String?, callback: IAccountCallback<UserInfoResult>?) {
        loginDelegate?.verifyActivationCodeWithoutUI(gsdkActivationCode, callback)
    }

    override fun querySdkOpenIdWithUserId(userId: Long,
                                          callback: QuerySdkOpenIdCallback?) {
        // With no session, the callback gets -109800 and "please login" and no request is sent.
        if (!isLogin()) {
            callback?.onFailed(-109800,
                    "please login")
            return
        }
        val retrofitService = ModuleManager.getService<IRetrofitService>(IRetrofitService::class.java)
        // A new Retrofit instance for GSDK_SERVER_URL is built on every call. A missing
        // IRetrofitService throws at !!.
        val loginApi = retrofitService!!.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(LoginApi::class.java)
        val call = loginApi!!.querySdkOpenIdByUserId(true,
                GameSdkConfig.getAccessToken(), userId)
        // The request runs asynchronously. QuerySdkOpenIdCallbackAdapter turns the response or
        // error into callback calls.
        call.enqueue(QuerySdkOpenIdCallbackAdapter(callback))
    }

    override fun getLatestUserInfo(activity: Activity?, callback: ILoginInfoCallback?) {
        // The activity is ignored; AccountLoader delivers the latest user info to the callback.
        AccountLoader.getLatestUserInfo(callback)
    }

    override fun queryAgeGateStatus(): Boolean {
        return loginDelegate?.queryAgeGateStatus() ?: false
    }

    override fun modifyAgeGateStatus(status: Boolean) {
        loginDelegate?.modifyAgeGateStatus(status)
    }

    override fun judgeAgeGate(iAccountCallback: IAccountCallback<AgeGateResult>?) {
        loginDelegate?.judgeAgeGate(iAccountCallback)
    }

    override fun ageGate(activity: Activity?, ageGateCallback: IAgeGateCallback?) {
        loginDelegate?.ageGate(activity, ageGateCallback)
    }

    override fun hasOpenFriendChainPermission(platFormId: Int,
                                              iCallback: ICallback<ChainPermissionResult?>?) {
        val result = ChainPermissionResult()

        // When not logged in, the same result object carries -109800 to onFailed, and iCallback
        // must be non-null on this path.
        if (loginDelegate?.isLogin == false) {
            result.code = -109800
            result.message = "please login"
            iCallback!!.onFailed(result)
            return
        }
        val accountService = ModuleManager.getService<ITTAccountService>(ITTAccountService::class.java)
        // The adapter fills in the result created above and hands that same object to iCallback.
        val callback = ChainPermissionCallbackAdapter(result, iCallback)
        accountService!!.hasOpenFriendChainPermission(platFormId, callback)
    }

    override fun setMinorLimit(country: String, serverId: String, content: String,
                               callback: IMinorsCallback) {
        vg.setMinorLimit(country, serverId, content, callback)
    }

    override fun getMinorLimit(country: String, serverId: String,
                               callback: IMinorsCallback) {
        vg.getMinorLimit(country, serverId, callback)
    }

    override fun queryProducts(productIds: List<String>?, callback: IQueryProductsCallback?) {
        mPayDelegate?.queryProductDetails(productIds, callback)
    }

    override fun registerExtraPayCallback(payResultICallback: IPayCallback<RocketPayResult>?) {
        mPayDelegate?.registerExtraPayCallback(payResultICallback)
    }

    override fun receivePreregisterAwards(context: Context?, payInfo: RocketPayInfo?, callback: IPayCallback<RocketPayResult>?) {
        mPayDelegate?.receivePreregisterAwards(context, payInfo, callback)
    }

    override fun fetchBsdkUserInfoContext(): BsdkUserInfoContext {
        // Each call builds a new instance. Its getters read the current user at call time rather
        // than at creation.
        return BsdkUserInfoContextImpl()
    }

    override fun getLatestUserInfoSync(): LatestUserInfo {
        // Never returns null. An empty LatestUserInfo is returned when LatestLoginInfoManager
        // reports no login or has no stored info.
        val loginInfo: LatestUserInfo = if (!LatestLoginInfoManager.getGsdkAccountIsLogin()) {
            LatestUserInfo()
        } else {
            LatestLoginInfoManager.getLatestUserInfo() ?: LatestUserInfo()
        }
        // isLogin() comes from loginDelegate, a separate source from LatestLoginInfoManager, so
        // the log shows both views of the session.
        LoginLogger.d(TAG, "getLatestUserInfoSync -> isLogin:"+isLogin()+" result: "+loginInfo)
        return loginInfo
    }

    companion object {
        const val TAG = "account_service"
    }
}
