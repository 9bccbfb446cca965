// The database module's local copies of verified sessions, by user id.
package com.bytedance.ttgame.module.database.api;

public interface FusionUserInfoDao {
    void insertOrUpdate(FusionUserInfoData data);

    FusionUserInfoData query(String userId);
}
