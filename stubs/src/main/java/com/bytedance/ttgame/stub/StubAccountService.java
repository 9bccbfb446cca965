// Stand-in for the sign-in SDK (ITTAccountService): no platform is asked. It keeps its users in
// memory, one per login type of this device (each with the platforms bound to it), the current
// user, and the history of logins in the database stand-in's userInfoDao. Each panel answers as a
// user who picks the first login type of the config's sort; the activation-code panel as a user
// who closes it. A user has a birthday only when a test gives one (setBirthday).
package com.bytedance.ttgame.stub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.SdkUserInfo;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import g.base.arn;
import g.channel.t.xo;
import g.channel.t.xp;
import g.channel.t.xu;
import g.channel.t.xv;
import g.channel.t.xy;
import g.channel.t.xz;
import g.channel.t.ya;
import g.channel.t.yb;

public class StubAccountService implements ITTAccountService {
    public static final int GUEST = 1;
    public static final int CODE_FAIL = -1;
    public static final int CODE_ALREADY_BOUND = 1002;
    public static final int CODE_NOT_BOUND = 1003;
    public static final int CODE_WRONG_SUCCESSION_CODE = 1004;
    public static final int CODE_NO_BIRTHDAY = 1005;
    /** Younger than this, a user does not pass the age gate. */
    public static final int MIN_AGE = 13;
    public static final int ADULT_AGE = 18;

    private final Context context;
    private final UserInfoDao history;
    private final Gson gson = new Gson();
    private final List<ya> users = new ArrayList<>();
    /** The platform account of each login type on this device, by the user it belongs to. */
    private final Map<Integer, ya> accounts = new HashMap<>();
    private final Map<Long, xy> successionCodes = new HashMap<>();
    private xu config;
    private ya current;
    private boolean ageGateStatus;
    private Long birthday;
    public boolean facebookAutoEnabled;

    public StubAccountService(Context context, UserInfoDao history) {
        this.context = context;
        this.history = history;
    }

    /** Birthday in milliseconds since 1970, or null for none. */
    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    @Override
    public void init(xu config) {
        this.config = config;
    }

    private int panelType() {
        return config.sort == null || config.sort.isEmpty() ? GUEST : config.sort.get(0);
    }

    private ya newUser(int type) {
        ya user = new ya();
        user.userId = 100000 + users.size() + 1;
        user.userType = type;
        user.nickname = "user" + user.userId;
        user.connect_infos = new ArrayList<>();
        users.add(user);
        if (type != GUEST) {
            addBinding(user, type);
        }
        accounts.put(type, user);
        return user;
    }

    private void addBinding(ya user, int type) {
        xv bind = new xv();
        bind.user_type = type;
        bind.userId = type + "-" + user.userId;
        bind.nickname = user.nickname;
        user.connect_infos.add(bind);
        user.isBound = true;
        accounts.put(type, user);
    }

    private boolean removeBinding(ya user, int type) {
        boolean removed = user.connect_infos.removeIf(bind -> bind.user_type == type);
        user.isBound = !user.connect_infos.isEmpty();
        accounts.remove(type, user);
        return removed;
    }

    private ya find(long userId) {
        for (ya user : users) {
            if (user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    /** Logs the user in: a new token, the current user, the head of the history. */
    private void login(ya user, ICallback<yb> callback) {
        user.token = UUID.randomUUID().toString();
        user.loginTime = System.currentTimeMillis();
        current = user;
        UserInfoData data = gson.fromJson(gson.toJson(user), UserInfoData.class);
        data.connect_infos = new ArrayList<>();
        for (xv bind : user.connect_infos) {
            ConnectInfoData info = new ConnectInfoData();
            info.user_type = bind.user_type;
            info.puid = bind.userId;
            info.nickname = bind.nickname;
            data.connect_infos.add(info);
        }
        history.insertOrUpdate(data);
        yb answer = new yb();
        answer.message = "success";
        answer.data = gson.fromJson(gson.toJson(user), ya.class);
        callback.onSuccess(answer);
    }

    private static void fail(ICallback<yb> callback, int code, String message, ya data) {
        yb answer = new yb();
        answer.code = code;
        answer.message = message;
        answer.data = data;
        callback.onFailed(answer);
    }

    private void loginAs(int type, ICallback<yb> callback) {
        ya user = accounts.get(type);
        login(user != null ? user : newUser(type), callback);
    }

    private void bind(int type, ICallback<yb> callback) {
        if (!isLogin()) {
            fail(callback, CODE_FAIL, "not login", null);
            return;
        }
        ya owner = accounts.get(type);
        if (owner != null && owner != current) {
            ya conflict = new ya();
            conflict.bindType = type;
            conflict.bindStatus = 1;
            conflict.conflictUserId = owner.userId;
            fail(callback, CODE_ALREADY_BOUND, "already bound to another user", conflict);
            return;
        }
        if (owner == null) {
            addBinding(current, type);
        }
        login(current, callback);
    }

    @Override
    public void openLoginPanel(Context context, ICallback<yb> callback) {
        loginAs(panelType(), callback);
    }

    @Override
    public void openSwitchAccountPanel(Context context, ICallback<yb> callback) {
        loginAs(panelType(), callback);
    }

    @Override
    public void openVisitorBindPanel(Context context, ICallback<yb> callback) {
        bind(panelType(), callback);
    }

    @Override
    public void openActivationCodePanel(Activity activity, Map<String, Object> paramMap, ICallback<SdkUserInfo> callback) {
        callback.onFailed(null);
    }

    @Override
    public void loginWithoutUI(Context context, int type, ICallback<yb> callback) {
        loginAs(type, callback);
    }

    @Override
    public void createVisitor(Activity activity, ICallback<yb> callback) {
        login(newUser(GUEST), callback);
    }

    private ya lastUser() {
        List<UserInfoData> logins = history.getHistoryAccountByThread();
        return logins.isEmpty() ? null : find(logins.get(0).userId);
    }

    @Override
    public void lastAccountLogin(ICallback<yb> callback) {
        ya last = lastUser();
        if (last == null) {
            fail(callback, CODE_FAIL, "no earlier login", null);
        } else {
            login(last, callback);
        }
    }

    @Override
    public boolean isAutoLogin() {
        return arn.b("is_auto_login", false, context) && lastUser() != null;
    }

    @Override
    public void autoLoginWithoutUI(ICallback<yb> callback) {
        if (isAutoLogin()) {
            login(lastUser(), callback);
        } else {
            fail(callback, CODE_FAIL, "auto login is off", null);
        }
    }

    @Override
    public void autoLoginWithPoorNetwork(ICallback<yb> callback) {
        autoLoginWithoutUI(callback);
    }

    @Override
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        callback.onSuccess(history.getHistoryAccountByThread());
    }

    @Override
    public void deleteHistoryAccount(UserInfoData data, ICallback<Boolean> callback) {
        history.deleteAccount(data);
        callback.onSuccess(true);
    }

    @Override
    public void switchAccountWithoutUI(UserInfoData data, ICallback<yb> callback) {
        ya user = find(data.userId);
        if (user == null) {
            fail(callback, CODE_FAIL, "unknown user", null);
        } else {
            login(user, callback);
        }
    }

    /** Logged in while the SDK's session is open. */
    @Override
    public boolean isLogin() {
        return current != null && !TextUtils.isEmpty(GameSdkConfig.getUniqueId());
    }

    @Override
    public SdkUserInfo getUserInfo() {
        return isLogin() ? new SdkUserInfo(current.userId, current.userType) : null;
    }

    @Override
    public void authBindWithoutUI(Context context, int type, ICallback<yb> callback) {
        bind(type, callback);
    }

    @Override
    public void connectAccount(Activity activity, int type, ICallback<yb> callback) {
        bind(type, callback);
    }

    @Override
    public void unBindWithoutUI(Context context, int type, ICallback<yb> callback) {
        if (!isLogin() || !removeBinding(current, type)) {
            fail(callback, CODE_NOT_BOUND, "not bound", null);
        } else {
            login(current, callback);
        }
    }

    /** Moves the platform account of forceBindType from its user to the current one. */
    @Override
    public void forceRebindWithoutUI(Context context, int curBindType, int forceBindType, ICallback<yb> callback) {
        ya owner = accounts.get(forceBindType);
        if (isLogin() && owner != null && owner != current) {
            removeBinding(owner, forceBindType);
        }
        bind(forceBindType, callback);
    }

    private void answer(ICallback<xz> callback, xy code) {
        xz answer = new xz();
        answer.data = code;
        if (code == null) {
            answer.code = CODE_FAIL;
            answer.message = "no succession code";
            callback.onFailed(answer);
        } else {
            answer.message = "success";
            callback.onSuccess(answer);
        }
    }

    /** The given code, or a new random one when none is given. */
    private xy newCode(String successionCode) {
        String code = TextUtils.isEmpty(successionCode) ? UUID.randomUUID().toString().substring(0, 8) : successionCode;
        xy entry = new xy("SC" + current.userId, code);
        successionCodes.put(current.userId, entry);
        return entry;
    }

    @Override
    public void createSuccessionCode(String successionCode, ICallback<xz> callback) {
        answer(callback, isLogin() ? newCode(successionCode) : null);
    }

    @Override
    public void querySuccessionCode(ICallback<xz> callback) {
        answer(callback, isLogin() ? successionCodes.get(current.userId) : null);
    }

    @Override
    public void changeSuccessionCode(Activity activity, String successionCode, ICallback<xz> callback) {
        answer(callback, isLogin() && successionCodes.containsKey(current.userId) ? newCode(successionCode) : null);
    }

    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, xy info, ICallback<yb> callback) {
        if (info == null) {
            createVisitor(activity, callback);
            return;
        }
        for (Map.Entry<Long, xy> entry : successionCodes.entrySet()) {
            if (entry.getValue().succession_id.equals(info.succession_id)
                    && entry.getValue().succession_code.equals(info.succession_code)) {
                login(find(entry.getKey()), callback);
                return;
            }
        }
        fail(callback, CODE_WRONG_SUCCESSION_CODE, "wrong succession id or code", null);
    }

    @Override
    public boolean queryAgeGateStatus() {
        return ageGateStatus;
    }

    @Override
    public void modifyAgeGateStatus(boolean status) {
        ageGateStatus = status;
    }

    private int age() {
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    @Override
    public void judgeAgeGate(xo callback) {
        if (birthday == null) {
            callback.onFail(CODE_NO_BIRTHDAY, "no birthday given");
            return;
        }
        int age = age();
        callback.onSuccess(birthday, age, age < MIN_AGE ? 1 : 0, age >= ADULT_AGE);
    }

    @Override
    public void ageGate(Activity activity, xp callback) {
        callback.onResult(birthday != null && age() >= MIN_AGE);
    }

    /** Needs the platform bound; only Facebook, with the config's friend permission, has it. */
    @Override
    public void hasOpenFriendChainPermission(int platformId, ICallback<ChainPermissionResponse> callback) {
        ChainPermissionResponse response = new ChainPermissionResponse();
        response.data = new ChainPermissionResponse.Data();
        if (!isLogin() || current.connect_infos.stream().noneMatch(bind -> bind.user_type == platformId)) {
            response.code = CODE_NOT_BOUND;
            response.message = "platform not bound";
            callback.onFailed(response);
            return;
        }
        response.message = "success";
        response.data.hasPermission = config.facebook_friend_permission && platformId == config.facebookPlatFormId;
        callback.onSuccess(response);
    }

    @Override
    public void setupFacebookAutoEnabled(boolean enabled) {
        facebookAutoEnabled = enabled;
    }
}
