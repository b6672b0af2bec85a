/*
 * Lazy initializer for IndexActivity's umengMgr delegate, returning the app component's UmengMgr;
 * the activity registers it only when no target URI was passed.
 */
package com.renmerel.activitys.core.ui.index;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.helper.UmengMgr;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UmengMgrProvider extends Lambda<UmengMgr> implements Function0<UmengMgr> {
   public static final UmengMgrProvider INSTANCE = new UmengMgrProvider();

   UmengMgrProvider() {
      super(0);
   }

   @Override
   public final UmengMgr invoke() {
      return AppComponent.get().umengMgr();
   }
}
