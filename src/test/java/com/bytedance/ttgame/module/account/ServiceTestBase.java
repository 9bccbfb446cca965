/*
 * Sets up each test of its subclasses as a game starts: StubHost installed with the "bsdkintl"
 * channel and CONFIG, then a new AccountService initialised, then a started Activity. The login
 * and logout helpers reach a session state in one call.
 */
package com.bytedance.ttgame.module.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.stub.StubHost;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game's start: the host's stand-ins installed, AccountService created and initialised. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {
    static final int GUEST = 1;
    static final int GOOGLE = 2;
    static final int FACEBOOK = 3;
    /**
     * The sort [2, 3, 1] puts GOOGLE first, so UI logins that take the first type end as GOOGLE.
     * The platform ids 2 and 3 match the constants above.
     */
    static final String CONFIG = "{\"account\": {\"googlePlatFormId\": 2, \"facebookPlatFormId\": 3,"
            + " \"facebook_friend_permission\": true, \"sort\": [2, 3, 1]}, \"pay\": {\"publicKey\": \"key\"}}";

    Application app;
    StubHost host;
    AccountService account;
    Activity activity;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        host = StubHost.install(app, "bsdkintl", JsonParser.parseString(CONFIG).getAsJsonObject());
        account = new AccountService();
        account.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Logs in without UI and gives the user's extra data; fails the test if the login fails. */
    ExtraData login(int type) {
        Answer<UserInfoResult> answer = new Answer<>();
        account.loginNoUI(activity, type, answer);
        // Joining calls makes a success followed by any other callback, or no callback at all,
        // fail this check.
        assertEquals("success", String.join(",", answer.calls));
        return answer.success.data.getExtraData();
    }

    Answer<UserInfoResult> logout() {
        Answer<UserInfoResult> answer = new Answer<>();
        account.logout(activity, answer);
        return answer;
    }
}
