/*
 * Lazy initializer for IndexActivity's pushMgr delegate. It is a stateless shared lambda that
 * fetches the push manager from the app component's pushInitializer when first asked.
 */
package com.renmerel.activitys.core.ui.index;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.push.PushMgr;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PushMgrProvider extends Lambda<PushMgr> implements Function0<PushMgr> {
   public static final PushMgrProvider INSTANCE = new PushMgrProvider();

   PushMgrProvider() {
      // Arity 0, matching Function0.
      super(0);
   }

   @Override
   public final PushMgr invoke() {
      return AppComponent.Companion.getInstance().pushInitializer();
   }
}
