/*
 * Gives out UserService over the graph's UserRepository through a static call; no instances are
 * made.
 */
package com.renmerel.activitys.core.service.factory;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.service.UserService;

/**
 * Hands the older screens their services, made over the app's object graph.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static UserService getUserService() {
        // A new UserService on every call, holding nothing but the repository.
        return new UserService(AppComponent.get().userRepository());
    }
}
