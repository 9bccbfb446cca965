/*
 * Runs one session of a game against the account module under Robolectric. It builds a channel
 * config, installs a host with it and registers one product on both the server side and the
 * billing side. It then logs in without UI, buys that product and logs out. All steps share one
 * application, one activity and one AccountService, whose init must come before loginNoUI. Each
 * callback prints what it receives, and isLogin is printed after the login and again after the
 * logout.
 */
package com.bytedance.ttgame.example;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.module.account.AccountService;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.stub.StubHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game that uses the account module: login without UI, a purchase, logout. Not a test: run it
 * with {@code mvn -q test -Dtest=ExampleGame}. The SDK core, the sign-in SDK, billing and the
 * server are the stand-ins of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Login type passed to loginNoUI; it equals the googlePlatFormId of 2 in the config below, and
     * sort puts it first.
     */
    private static final int GOOGLE = 2;

    @Test
    public void play() {
        Application app = RuntimeEnvironment.getApplication();
        // Gson fills AccountConfig by field name, so these keys must keep the exact spellings of
        // its fields. Here sort [2, 3, 1] orders the login panel as types 2, 3, 1.
        JsonObject channelConfig = JsonParser.parseString("{"
                + "\"account\": {\"googleAppId\": \"example-google-app\", \"googlePlatFormId\": 2,"
                + " \"facebookPlatFormId\": 3, \"facebook_friend_permission\": true, \"sort\": [2, 3, 1]},"
                + "\"pay\": {\"publicKey\": \"example-billing-key\"}}").getAsJsonObject();
        StubHost host = StubHost.install(app, "bsdkintl", channelConfig);
        // The server's product; the same 499 is set as the purchase amount further down.
        host.server.addProduct("gems_100", 499, false);
        // Billing's product under the same id; 4_990_000 is 4.99 times a million, matching the
        // "$4.99" price string.
        host.billing.addProduct("gems_100", "$4.99", "USD", 4_990_000L, false);

        AccountService account = new AccountService();
        account.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        account.loginNoUI(activity, GOOGLE, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                System.out.println("login success: user id " + result.data.getExtraData().getUserId()
                        + ", user type " + result.data.getExtraData().getUserType()
                        + ", sdk open id " + account.getSdkOpenId(app));
            }

            @Override
            public void onFailed(UserInfoResult result) {
                System.out.println("login failed: " + result.code + " " + result.message);
            }
        });
        System.out.println("isLogin: " + account.isLogin());

        // Must be the id registered above: PayInfoMapper blocks an order whose product differs
        // from the one asked for, rather than paying it.
        RocketPayInfo payInfo = new RocketPayInfo();
        payInfo.setProductId("gems_100");
        payInfo.setAmount(499);
        account.pay(activity, payInfo, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(RocketPayResult result) {
                System.out.println("pay success: order " + result.getGameOrderId() + ", product " + result.getGameProductId());
            }

            @Override
            public void onFailed(RocketPayResult result) {
                System.out.println("pay failed: " + result.code + " " + result.message + ", order "
                        + result.getGameOrderId() + ", product " + result.getGameProductId());
            }
        });

        account.logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                System.out.println("logout success: " + result.code + " " + result.message);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                System.out.println("logout failed: " + result.code + " " + result.message);
            }
        });
        System.out.println("isLogin: " + account.isLogin());
    }
}
