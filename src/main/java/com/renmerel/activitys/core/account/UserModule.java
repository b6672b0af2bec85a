/*
 * Builds the account repository: createUserRepository rejects a null shared preferences, API
 * repository or context and passes all three to a new AccountRepository on every call.
 */
package com.renmerel.activitys.core.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmerel.activitys.core.api.ApiRepository;

import kotlin.jvm.internal.Intrinsics;

public final class UserModule {
  public final UserRepository createUserRepository(SharedPreferences appSp, ApiRepository httpRepository, Context ctx){
    Intrinsics.checkParameterIsNotNull(appSp, "appSp");
    Intrinsics.checkParameterIsNotNull(httpRepository, "httpRepository");
    Intrinsics.checkParameterIsNotNull(ctx, "ctx");
    return new AccountRepository(appSp, httpRepository, ctx);
  }
}
