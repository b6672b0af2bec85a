package com.renmerel.activitys.core.settings;

import com.renmerel.activitys.core.util.AppVersion;

// 本地数据持久化（Repository）
public interface SettingsStore {
    // 是否已登录
    boolean isLoggedIn();

    // 获取令牌
    String getToken();

    // 获取用户
    AppVersion getUser();

    // 设置用户
    void setUser(AppVersion user);

    // 在读数据
    AppVersion getProfile();

    // 设置在读数据
    void setProfile(AppVersion profile);
}
