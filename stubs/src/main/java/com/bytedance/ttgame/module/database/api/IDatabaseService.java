// The database module's service (another SDK module).
package com.bytedance.ttgame.module.database.api;

public interface IDatabaseService {
    UserInfoDao getUserInfoDao();

    FusionUserInfoDao getFusionUserInfoDao();
}
