// Stand-in for the database module (IDatabaseService): its tables in memory.
package com.bytedance.ttgame.stub;

import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps both tables in memory: account history as a list, newest insert first, read as copies
 * under its own lock; fusion data in a concurrent map keyed by userId.
 */
public class StubDatabase implements IDatabaseService {
    private final List<UserInfoData> history = new ArrayList<>();
    private final Map<String, FusionUserInfoData> fusion = new ConcurrentHashMap<>();

    private final UserInfoDao userInfoDao = new UserInfoDao() {
        @Override
        public List<UserInfoData> getHistoryAccountByThread() {
            synchronized (history) {
                return new ArrayList<>(history);
            }
        }

        @Override
        public void insertOrUpdate(UserInfoData data) {
            synchronized (history) {
                history.removeIf(entry -> entry.userId == data.userId);
                history.add(0, data);
            }
        }

        @Override
        public void deleteAccount(UserInfoData data) {
            synchronized (history) {
                history.removeIf(entry -> entry.userId == data.userId);
            }
        }
    };

    private final FusionUserInfoDao fusionUserInfoDao = new FusionUserInfoDao() {
        @Override
        public void insertOrUpdate(FusionUserInfoData data) {
            fusion.put(data.userId, data);
        }

        @Override
        public FusionUserInfoData query(String userId) {
            return fusion.get(userId);
        }
    };

    @Override
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    @Override
    public FusionUserInfoDao getFusionUserInfoDao() {
        return fusionUserInfoDao;
    }
}
