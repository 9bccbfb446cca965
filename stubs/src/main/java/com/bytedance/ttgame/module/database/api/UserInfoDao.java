// The database module's history of logged-in accounts, most recent first.
package com.bytedance.ttgame.module.database.api;

import java.util.List;

public interface UserInfoDao {
    List<UserInfoData> getHistoryAccountByThread();

    void insertOrUpdate(UserInfoData data);

    void deleteAccount(UserInfoData data);
}
