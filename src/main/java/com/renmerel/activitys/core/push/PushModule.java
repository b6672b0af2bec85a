/*
 * Dagger-style module that supplies the push initializer. Each call builds a new
 * LeanCloudPushInitializer from the user repository, the API repository and the event bus.
 */
package com.renmerel.activitys.core.push;

import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.eventbus.EventBus;
import com.renmerel.activitys.core.account.UserRepository;

public final class PushModule {
    /**
     * Not cached here, so whether a single instance is shared depends on how the caller scopes it.
     */
    public final PushInitializer providePushManager(UserRepository profileRepository, ApiRepository httpRepository, EventBus bus) {
        return new LeanCloudPushInitializer(profileRepository, httpRepository, bus);
    }
}
