/*
 * Drives AccountService's login, logout, switch, activation-code, poor-network and init jobs
 * against StubServer and StubHost, each test starting from the state ServiceTestBase.start builds.
 * Results are read from Answer fields right after each call, which works because the Call stub
 * asks the server and answers inside enqueue. Host fields such as secureReports, googleSignedIn,
 * redPacketRelations and database show which other modules a job reached.
 */
package com.bytedance.ttgame.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The login and session jobs of AccountService. */
public class LoginJobsTest extends ServiceTestBase {

    /**
     * With the config's sort [2, 3, 1], the panel login is expected to verify GOOGLE first. It
     * should then hold a token and a GOOGLE bind entry, report "login" to the secure module and
     * enable auto login.
     */
    @Test
    public void loginWithPanelVerifiesTheFirstSortedType() {
        Answer<UserInfoResult> answer = new Answer<>();
        account.login(activity, answer);

        ExtraData user = answer.success.data.getExtraData();
        assertEquals(GOOGLE, user.getUserType());
        assertFalse(user.getToken().isEmpty());
        assertEquals(GOOGLE, user.getI18nBindData().get(0).user_type);
        assertTrue(account.isLogin());
        assertFalse(account.getSdkOpenId(app).isEmpty());
        assertTrue(host.secureReports.contains("login"));
        assertTrue(account.isCanAutoLoginNoUI());
    }

    @Test
    public void failedLoginAfterLogoutTurnsAutoLoginOff() {
        login(GOOGLE);
        logout();
        // Codes are required only from this point, so the earlier login(GOOGLE) succeeded and only
        // the repeat login hits the need-code failure. That failure is expected to switch auto
        // login off, so autoLoginNoUI fails at once.
        host.server.requireActivationCodes("CODE1");
        Answer<UserInfoResult> answer = new Answer<>();
        account.login(activity, answer);

        assertEquals(StubServer.CODE_NEED_ACTIVATION_CODE, answer.failed.code);
        assertFalse(account.isCanAutoLoginNoUI());
        Answer<UserInfoResult> auto = new Answer<>();
        account.autoLoginNoUI(auto);
        assertEquals(List.of("failed"), auto.calls);
    }

    @Test
    public void loginNoUIVisitorAndLastAccount() {
        // With no history yet, lastAccountLogin has nothing to use and fails.
        Answer<UserInfoResult> none = new Answer<>();
        account.lastAccountLogin(none);
        assertEquals(List.of("failed"), none.calls);

        assertEquals(FACEBOOK, login(FACEBOOK).getUserType());
        Answer<UserInfoResult> first = new Answer<>();
        Answer<UserInfoResult> second = new Answer<>();
        account.createVisitor(activity, first);
        account.createVisitor(activity, second);
        // The two visitors get distinct ids. lastAccountLogin afterwards gives the second guest,
        // not the earlier FACEBOOK user, so the most recent login is the one it picks.
        long guest = second.success.data.getExtraData().getUserId();
        assertEquals(GUEST, second.success.data.getExtraData().getUserType());
        assertNotEquals(first.success.data.getExtraData().getUserId(), guest);

        Answer<UserInfoResult> last = new Answer<>();
        account.lastAccountLogin(last);
        assertEquals(guest, last.success.data.getExtraData().getUserId());
    }

    @Test
    public void autoLoginLogsTheSameUserIn() {
        long userId = login(GOOGLE).getUserId();
        assertTrue(account.isCanAutoLoginNoUI());
        Answer<UserInfoResult> answer = new Answer<>();
        account.autoLoginNoUI(answer);
        assertEquals(userId, answer.success.data.getExtraData().getUserId());
    }

    @Test
    public void poorNetworkLoginUsesTheServerThenTheLocalCopy() {
        long userId = login(GOOGLE).getUserId();
        String openId = account.getSdkOpenId(app);
        Answer<PeerNetworkUserInfoResult> online = new Answer<>();
        // Online, the server answers and the result code is 0.
        account.autoLoginWithPoorNetwork(activity, online);
        assertEquals(0, online.success.code);

        host.server.setOffline(true);
        // Going offline and clearing the in-memory user info leaves only the local copy to rebuild
        // the session from. The open id and user id must match the earlier login, and one
        // red-packet relation is expected across both calls.
        GameSdkConfig.resetUserInfo();
        Answer<PeerNetworkUserInfoResult> offline = new Answer<>();
        account.autoLoginWithPoorNetwork(activity, offline);
        assertEquals(openId, offline.success.uniqueId);
        assertEquals(userId, offline.success.data.getExtraData().getUserId());
        assertTrue(account.isLogin());
        assertEquals(1, host.redPacketRelations);
    }

    @Test
    public void poorNetworkLoginWithoutLocalCopyFailsAndResets() {
        login(GOOGLE);
        // Offline, both the FACEBOOK loginNoUI and the poor-network login are expected to fail
        // with -3000. The second failure should also clear the session and auto login.
        host.server.setOffline(true);
        Answer<UserInfoResult> unverified = new Answer<>();
        account.loginNoUI(activity, FACEBOOK, unverified);
        assertEquals(-3000, unverified.failed.code);

        Answer<PeerNetworkUserInfoResult> answer = new Answer<>();
        account.autoLoginWithPoorNetwork(activity, answer);
        assertEquals(-3000, answer.failed.code);
        assertFalse(account.isLogin());
        assertFalse(account.isCanAutoLoginNoUI());
    }

    @Test
    public void logoutEndsTheSessionEverywhere() {
        login(GOOGLE);
        String token = GameSdkConfig.getAccessToken();
        Answer<UserInfoResult> answer = logout();

        assertEquals(List.of("success"), answer.calls);
        assertFalse(account.isLogin());
        assertEquals(0, account.getLatestUserInfoSync().userId);
        assertFalse(host.googleSignedIn);
        // Putting the old access token back makes the session look present again, yet the second
        // logout is expected to fail, so the server must refuse the ended token.
        GameSdkConfig.setAccessToken(token);
        assertEquals(List.of("failed"), logout().calls);
    }

    @Test
    public void logoutWithoutLoginAsksForLogin() {
        // Without a session, logout fails with -109800 and "please login", and the GOOGLE sign-in
        // flag is left as it was.
        Answer<UserInfoResult> answer = logout();
        assertEquals(-109800, answer.failed.code);
        assertEquals("please login", answer.failed.message);
        assertTrue(host.googleSignedIn);
    }

    @Test
    public void switchLoginLogsOutThenIn() {
        Answer<UserInfoResult> notLoggedIn = new Answer<>();
        // Without a session, switchLogin shows the not-login toast and fails with -109800.
        account.switchLogin(activity, notLoggedIn);
        assertEquals(app.getString(R.string.gsdk_pay_not_login), ShadowToast.getTextOfLatestToast());
        assertEquals(-109800, notLoggedIn.failed.code);

        login(FACEBOOK);
        Answer<UserInfoResult> answer = new Answer<>();
        // From a FACEBOOK session the callback gets logout and then success. The new login is
        // GOOGLE, the first type in the config's sort.
        account.switchLogin(activity, answer);
        assertEquals(List.of("logout", "success"), answer.calls);
        assertEquals(GOOGLE, answer.success.data.getExtraData().getUserType());
        assertTrue(account.isLogin());
    }

    @Test
    public void activationCodeCompletesTheLoginWithoutUI() {
        host.server.requireActivationCodes("CODE1");
        Answer<UserInfoResult> first = new Answer<>();
        account.loginNoUI(activity, GOOGLE, first);
        assertEquals(StubServer.CODE_NEED_ACTIVATION_CODE, first.failed.code);

        Answer<UserInfoResult> wrong = new Answer<>();
        // A wrong code fails with the invalid-code result and leaves the pending login open. The
        // right code then finishes it as GOOGLE without another loginNoUI.
        account.verifyActivationCodeWithoutUI("WRONG", wrong);
        assertEquals(StubServer.CODE_INVALID_ACTIVATION_CODE, wrong.failed.code);
        Answer<UserInfoResult> right = new Answer<>();
        account.verifyActivationCodeWithoutUI("CODE1", right);
        assertEquals(GOOGLE, right.success.data.getExtraData().getUserType());
        assertTrue(account.isLogin());
    }

    @Test
    public void latestUserInfoFollowsTheSession() {
        long userId = login(GOOGLE).getUserId();
        List<LatestUserInfo> infos = new ArrayList<>();
        account.getLatestUserInfo(activity, infos::add);
        assertEquals(userId, infos.get(0).userId);
        assertEquals(account.getSdkOpenId(app), account.getLatestUserInfoSync().sdkOpenId);

        // After logout the async info reports user id 0, and the sync info has a null open id.
        logout();
        account.getLatestUserInfo(activity, infos::add);
        assertEquals(0, infos.get(1).userId);
        assertNull(account.getLatestUserInfoSync().sdkOpenId);
    }

    @Test
    public void initAfterRestartClosesTheStoredSession() {
        login(GOOGLE);
        // Resetting the in-memory user info before a fresh init, as after a process restart, is
        // expected to close the stored session.
        GameSdkConfig.resetUserInfo();
        new AccountService().init(app);
        assertEquals(0, account.getLatestUserInfoSync().userId);
    }

    @Test
    public void initInAnotherEnvironmentWipesTheHistory() throws InterruptedException {
        login(GOOGLE);
        // The core data is re-initialised with SdkConfig("bsdk") while keeping its channel config,
        // and the next init is expected to wipe the account history.
        SdkCoreData.getInstance().init(app, new SdkConfig("bsdk"), SdkCoreData.getInstance().getChannelConfig());
        new AccountService().init(app);
        // The history is cleared off the test thread, so this polls at most 100 times at 20 ms,
        // about two seconds, before the final assert.
        for (int i = 0; i < 100 && !host.database.getUserInfoDao().getHistoryAccountByThread().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(host.database.getUserInfoDao().getHistoryAccountByThread().isEmpty());
    }
}
