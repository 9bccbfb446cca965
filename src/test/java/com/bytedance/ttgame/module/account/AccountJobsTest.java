/*
 * Runs AccountService's account jobs against a stub server and stub sign-in. It covers binding and
 * unbinding, bind conflicts, history and switching, succession codes, open-id lookup, the user
 * info context, the age gate, friend-chain permission and minors limits. Each job reports through
 * an Answer, whose success or failed field holds the argument its callback received. Several tests
 * check the no-session case first, so each test relies on starting with no session.
 */
package com.bytedance.ttgame.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.stub.StubAccountService;
import com.bytedance.ttgame.stub.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The binding, history, succession, query, age-gate and minors jobs of AccountService. */
public class AccountJobsTest extends ServiceTestBase {

    /**
     * Lists the user_type of each bound platform in the result's order, or an empty list when the
     * bind data is null, so asserts can compare plain integers.
     */
    private static List<Integer> bound(UserInfoResult result) {
        List<ExtraBindData> binds = result.data.getExtraData().getI18nBindData();
        return binds == null ? List.of() : binds.stream().map(b -> b.user_type).collect(Collectors.toList());
    }

    @Test
    public void visitorBindsAndUnbindsPlatforms() {
        // A visitor session must exist before binding; the visitor's own answer is not checked.
        account.createVisitor(activity, new Answer<>());
        Answer<UserInfoResult> panel = new Answer<>();
        // bindUser's return value only says the job was accepted; the bind itself arrives through
        // the panel answer, here binding GOOGLE.
        assertEquals(0, account.bindUser(activity, panel));
        assertEquals(List.of(GOOGLE), bound(panel.success));
        assertTrue(panel.success.data.getExtraData().isBound());

        Answer<UserInfoResult> auth = new Answer<>();
        account.authBindNoUI(activity, FACEBOOK, auth);
        assertEquals(List.of(GOOGLE, FACEBOOK), bound(auth.success));
        Answer<UserInfoResult> unbind = new Answer<>();
        account.unBindNoUI(activity, FACEBOOK, unbind);
        assertEquals(List.of(GOOGLE), bound(unbind.success));
        Answer<UserInfoResult> connect = new Answer<>();
        // Connecting type 4 appends it after GOOGLE, so the bind list keeps the order of binding.
        account.connectAccount(activity, 4, connect);
        assertEquals(List.of(GOOGLE, 4), bound(connect.success));
    }

    @Test
    public void bindingAnotherUsersPlatformConflictsUntilForced() {
        // Google is first bound to another user, and that id is kept so the forced rebind can be
        // shown to have taken the platform away from it.
        long owner = login(GOOGLE).getUserId();
        account.createVisitor(activity, new Answer<>());
        Answer<UserInfoResult> panel = new Answer<>();
        account.bindUser(activity, panel);
        // The conflict fails with CODE_ALREADY_BOUND, and the failed data names the contested
        // platform through getBindType.
        assertEquals(StubAccountService.CODE_ALREADY_BOUND, panel.failed.code);
        assertEquals(GOOGLE, panel.failed.data.getExtraData().getBindType());

        Answer<UserInfoResult> forced = new Answer<>();
        // Forcing GOOGLE onto the GUEST session moves it, so a later Google login lands on a
        // different user than the first owner.
        account.forceRebindNoUI(activity, GUEST, GOOGLE, forced);
        assertEquals(List.of(GOOGLE), bound(forced.success));
        assertNotEquals(owner, login(GOOGLE).getUserId());
    }

    @Test
    public void bindingJobsNeedALogin() {
        Answer<UserInfoResult> panel = new Answer<>();
        // With no session, bindUser returns -109800 directly and also sends it to its callback.
        assertEquals(-109800, account.bindUser(activity, panel));
        Answer<UserInfoResult> auth = new Answer<>();
        account.authBindNoUI(activity, FACEBOOK, auth);
        Answer<UserInfoResult> unbind = new Answer<>();
        account.unBindNoUI(activity, FACEBOOK, unbind);
        Answer<UserInfoResult> connect = new Answer<>();
        account.connectAccount(activity, FACEBOOK, connect);
        // All four jobs fail with the same code; only connectAccount's message is checked, and it
        // reads "not login".
        for (Answer<UserInfoResult> answer : List.of(panel, auth, unbind, connect)) {
            assertEquals(-109800, answer.failed.code);
        }
        assertEquals("not login", connect.failed.message);
    }

    @Test
    public void historyListsDeletesAndSwitches() {
        ExtraData google = login(GOOGLE);
        ExtraData facebook = login(FACEBOOK);
        Answer<List<ExtraData>> history = new Answer<>();
        account.getHistoryAccount(history);
        // History puts the latest login first: Facebook, logged in second, comes before Google.
        assertEquals(List.of(facebook.getUserId(), google.getUserId()),
                history.success.stream().map(ExtraData::getUserId).collect(Collectors.toList()));
        assertEquals(FACEBOOK, history.success.get(0).getI18nBindData().get(0).user_type);

        Answer<UserInfoResult> switched = new Answer<>();
        account.switchAccountNoUI(google.getUserId(), switched);
        assertEquals(google.getUserId(), switched.success.data.getExtraData().getUserId());
        Answer<UserInfoResult> unknown = new Answer<>();
        // Switching to an id absent from history calls onFailed exactly once with a null argument,
        // as calls and failed show.
        account.switchAccountNoUI(42, unknown);
        assertEquals(List.of("failed"), unknown.calls);
        assertNull(unknown.failed);

        Answer<Boolean> deleted = new Answer<>();
        account.deleteHistoryAccount(google.getUserId(), deleted);
        assertEquals(Boolean.TRUE, deleted.success);
        // Deleting Facebook as well empties the history. A second delete of Google then fails with
        // FALSE, and auto login is no longer possible.
        account.deleteHistoryAccount(facebook.getUserId(), new Answer<>());
        Answer<Boolean> empty = new Answer<>();
        account.deleteHistoryAccount(google.getUserId(), empty);
        assertEquals(Boolean.FALSE, empty.failed);
        assertFalse(account.isCanAutoLoginNoUI());
    }

    @Test
    public void successionCodeCarriesTheAccount() {
        long userId = login(GOOGLE).getUserId();
        Answer<SuccessionCodeResult> created = new Answer<>();
        // The created code echoes the given password as succession_code, and the later query
        // returns the same succession_id.
        account.createSuccessionCode("pass1", created);
        SuccessionCodeInfo code = created.success.data;
        assertEquals("pass1", code.succession_code);
        Answer<SuccessionCodeResult> queried = new Answer<>();
        account.querySuccessionCode(queried);
        assertEquals(code.succession_id, queried.success.data.succession_id);
        Answer<SuccessionCodeResult> changed = new Answer<>();
        // Changing the password keeps the id, so after logout the old "pass1" is rejected and
        // "pass2" logs back into the same user.
        account.changeSuccessionCode(activity, "pass2", changed);
        assertEquals("pass2", changed.success.data.succession_code);

        logout();
        Answer<UserInfoResult> wrong = new Answer<>();
        account.loginNoUIWithSuccessionCode(activity, new SuccessionCodeInfo(code.succession_id, "pass1"), wrong);
        assertEquals(StubAccountService.CODE_WRONG_SUCCESSION_CODE, wrong.failed.code);
        Answer<UserInfoResult> right = new Answer<>();
        account.loginNoUIWithSuccessionCode(activity, new SuccessionCodeInfo(code.succession_id, "pass2"), right);
        assertEquals(userId, right.success.data.getExtraData().getUserId());
        Answer<UserInfoResult> fresh = new Answer<>();
        // A null SuccessionCodeInfo yields a new account rather than a failure.
        account.loginNoUIWithSuccessionCode(activity, null, fresh);
        assertNotEquals(userId, fresh.success.data.getExtraData().getUserId());
    }

    @Test
    public void successionCodeQueryWithoutCodeFails() {
        login(GOOGLE);
        Answer<SuccessionCodeResult> queried = new Answer<>();
        account.querySuccessionCode(queried);
        // Without a created code the query fails with -1, yet the failed data still carries "-1"
        // as succession_id.
        assertEquals(-1, queried.failed.code);
        assertEquals("-1", queried.failed.data.succession_id);
    }

    /**
     * Records only the open id or the failure code; a code left unset stays 0.
     */
    private static class OpenId implements QuerySdkOpenIdCallback {
        String openId;
        int code;

        @Override
        public void onSuccess(String sdkOpenId) {
            openId = sdkOpenId;
        }

        @Override
        public void onFailed(int code, String message) {
            this.code = code;
        }
    }

    @Test
    public void sdkOpenIdOfAUser() {
        OpenId notLoggedIn = new OpenId();
        // With no session the lookup fails with -109800, whatever the user id.
        account.querySdkOpenIdWithUserId(1, notLoggedIn);
        assertEquals(-109800, notLoggedIn.code);

        long userId = login(GOOGLE).getUserId();
        OpenId found = new OpenId();
        account.querySdkOpenIdWithUserId(userId, found);
        // The open id found for the logged-in user equals the one getSdkOpenId reports for the
        // app.
        assertEquals(account.getSdkOpenId(app), found.openId);
        OpenId unknown = new OpenId();
        account.querySdkOpenIdWithUserId(42, unknown);
        assertEquals(StubServer.CODE_UNKNOWN_USER, unknown.code);
        // With the stub server set offline, the lookup fails with -3000 instead of a server code.
        host.server.setOffline(true);
        OpenId offline = new OpenId();
        account.querySdkOpenIdWithUserId(userId, offline);
        assertEquals(-3000, offline.code);
    }

    @Test
    public void userInfoContextNamesTheCurrentUser() {
        // The context is fetched once before login and read again after it, so its getters reflect
        // the current user at the time of the call rather than at the fetch.
        BsdkUserInfoContext context = account.fetchBsdkUserInfoContext();
        assertEquals("", context.getUserType());
        assertEquals("", context.getUserId());
        long userId = login(GOOGLE).getUserId();
        assertEquals("google", context.getUserType());
        assertEquals(String.valueOf(userId), context.getUserId());
    }

    @Test
    public void ageGateJudgesTheGivenBirthday() {
        account.modifyAgeGateStatus(true);
        assertTrue(account.queryAgeGateStatus());
        Answer<AgeGateResult> none = new Answer<>();
        account.judgeAgeGate(none);
        // With no birthday in the stub sign-in, judgeAgeGate fails with CODE_NO_BIRTHDAY and a
        // non-empty message.
        assertEquals(StubAccountService.CODE_NO_BIRTHDAY, none.failed.code);
        assertFalse(none.failed.message.isEmpty());

        // A year here is 365 days in ms. 20 such years plus 30 days is 7330 days, which is past 20
        // calendar years (about 7305 days) and short of 21, so the age is 20.
        long year = 365L * 24 * 3600 * 1000;
        host.signIn.setBirthday(System.currentTimeMillis() - 20 * year - 30L * 24 * 3600 * 1000);
        Answer<AgeGateResult> adult = new Answer<>();
        account.judgeAgeGate(adult);
        assertEquals(20, adult.success.age);
        assertTrue(adult.success.is_adult);
        assertEquals(0, adult.success.is_under_age);
        List<Boolean> passed = new ArrayList<>();
        account.ageGate(activity, passed::add);

        // Ten 365-day years is 3650 days back; only is_under_age 1 and is_adult false are
        // asserted, not the exact age.
        host.signIn.setBirthday(System.currentTimeMillis() - 10 * year);
        Answer<AgeGateResult> child = new Answer<>();
        account.judgeAgeGate(child);
        assertEquals(1, child.success.is_under_age);
        assertFalse(child.success.is_adult);
        account.ageGate(activity, passed::add);
        // ageGate answers in call order: true for the adult birthday, then false for the child.
        assertEquals(List.of(true, false), passed);
    }

    @Test
    public void friendChainPermissionComesFromTheSignIn() {
        Answer<ChainPermissionResult> notLoggedIn = new Answer<>();
        account.hasOpenFriendChainPermission(FACEBOOK, notLoggedIn);
        // With no session, the permission query fails with -109800 like the other jobs.
        assertEquals(-109800, notLoggedIn.failed.code);

        login(FACEBOOK);
        Answer<ChainPermissionResult> facebook = new Answer<>();
        account.hasOpenFriendChainPermission(FACEBOOK, facebook);
        assertEquals(0, facebook.success.code);
        assertTrue(facebook.success.hasPermission);
        Answer<ChainPermissionResult> unbound = new Answer<>();
        account.hasOpenFriendChainPermission(GOOGLE, unbound);
        // Facebook is the only bound platform, so asking about Google fails with CODE_NOT_BOUND.
        assertEquals(StubAccountService.CODE_NOT_BOUND, unbound.failed.code);

        account.setupFacebookAutoEnabled(true);
        // The flag passes through to the stub sign-in unchanged.
        assertTrue(host.signIn.facebookAutoEnabled);
    }

    /**
     * Records only the content or the failure code, like OpenId.
     */
    private static class Minors implements IMinorsCallback {
        String content;
        int code;

        @Override
        public void onSuccess(String content) {
            this.content = content;
        }

        @Override
        public void onFailed(int code, String message) {
            this.code = code;
        }
    }

    @Test
    public void minorLimitRoundTripsThroughTheServer() {
        // The setter's answer is not checked; get for the same country and server then returns the
        // stored content unchanged.
        account.setMinorLimit("JP", "s1", "{\"daily_minutes\":90}", new Minors());
        Minors known = new Minors();
        account.getMinorLimit("JP", "s1", known);
        assertEquals("{\"daily_minutes\":90}", known.content);
        Minors unknown = new Minors();
        account.getMinorLimit("JP", "s2", unknown);
        // Another server id in the same country has no stored limit and fails with
        // CODE_NO_MINOR_LIMIT.
        assertEquals(StubServer.CODE_NO_MINOR_LIMIT, unknown.code);
    }
}
