// Public API type of the SDK (outside code): the account module's service as a game calls it.
package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.List;

public interface IAccountService {
    String getSdkOpenId(Context context);

    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback);

    boolean isLogin();

    void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback);

    void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback);

    void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback);

    void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback);

    void getHistoryAccount(IAccountCallback<List<ExtraData>> callback);

    void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback);

    void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback);

    boolean isCanAutoLoginNoUI();

    void autoLoginNoUI(IAccountCallback<UserInfoResult> callback);

    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback);

    void authBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    void connectAccount(Activity activity, int authType, IAccountCallback<UserInfoResult> callback);

    void unBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

    void createSuccessionCode(String successionCode, IAccountCallback<SuccessionCodeResult> callback);

    void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info, IAccountCallback<UserInfoResult> callback);

    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity, String successionCode, IAccountCallback<SuccessionCodeResult> callback);

    void forceRebindNoUI(Activity activity, int type, int force, IAccountCallback<UserInfoResult> callback);

    void initOnHomeActivity(Context context);

    void setupFacebookAutoEnabled(boolean enabled);

    void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback);

    void getLatestUserInfo(Activity activity, ILoginInfoCallback callback);

    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean status);

    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    void ageGate(Activity activity, IAgeGateCallback callback);

    void hasOpenFriendChainPermission(int platformId, ICallback<ChainPermissionResult> callback);

    void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback);

    void getMinorLimit(String country, String serverId, IMinorsCallback callback);

    void queryProducts(List<String> productIds, IQueryProductsCallback callback);

    void registerExtraPayCallback(IPayCallback<RocketPayResult> callback);

    void receivePreregisterAwards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    BsdkUserInfoContext fetchBsdkUserInfoContext();

    LatestUserInfo getLatestUserInfoSync();
}
