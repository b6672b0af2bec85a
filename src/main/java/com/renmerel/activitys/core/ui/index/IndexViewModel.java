/*
 * Holds IndexActivity's screen state: the double-press-to-quit timing, the unread digest count and
 * comment-card handling. It is built only through FACTORY from the app component and exposes
 * LiveData that the activity observes for finishing, the "press again" prompt and the badge. It
 * registers with the greenrobot EventBus in its constructor and unregisters in onCleared, so it
 * receives CommentEvent exactly while alive. For a new comment it renders a share card off the
 * main thread and opens it on the floating-card route.
 */
package com.renmerel.activitys.core.ui.index;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.cache2.PostCache;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.event.CommentEvent;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.BaseViewModel;
import com.renmerel.activitys.core.ui.share.card.ShareCardRenderer;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class IndexViewModel extends BaseViewModel {
   public static final ViewModelCompanion Companion = new ViewModelCompanion((DefaultConstructorMarker)null);
   /**
    * Ignores modelClass and always returns the component's IndexViewModel, cast to the requested
    * type.
    */
   private static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
      @Override
      public <T extends ViewModel> T create(Class<T> modelClass) {
         return (T)AppComponent.get().indexBuilder().getComponent().getViewModel();
      }
   };
   /**
    * Same window as the literal in onBackPressed, in milliseconds.
    */
   public static final long QUITE_DURATION = 2000L;
   private final MutableLiveData<Unit> backPressedAgain;
   /**
    * Starts at 0, so the first press is always far outside the window and only prompts.
    */
   private long lastBackPressed;
   private final ApiRepository httpRepository;
   private final UserRepository profileRepository;
   private final ShareCardRenderer shareCardRepository;

   /**
    * Registering here pairs with the unregister in onCleared.
    */
   public IndexViewModel(UserRepository profileRepository, ShareCardRenderer shareCardRepository, ApiRepository httpRepository) {
      super();
      this.profileRepository = profileRepository;
      this.shareCardRepository = shareCardRepository;
      this.httpRepository = httpRepository;
      this.backPressedAgain = new MutableLiveData<>();
      EventBus.getDefault().register(this);
   }

   public final MutableLiveData<Unit> getBackPressedAgain() {
      return this.backPressedAgain;
   }

   /**
    * Passes through whatever LiveData the profile repository returns for the daily digest;
    * IndexActivity turns it into the red point.
    */
   public final LiveData<Long> getUnreadNotification() {
      return this.profileRepository.loadDailyDigest();
   }

   /**
    * A second press within two seconds finishes, otherwise the user is asked to press again.
    */
   public final void onBackPressed() {
      // Example: with a press recorded at 10000 ms, a press at 11500 gives 1500 ≤ 2000 and
      // finishes. A press at 12500 gives 2500, records 12500 and prompts again. Finishing does not
      // reset lastBackPressed.
      MutableLiveData target;
      Object value;
      if (System.currentTimeMillis() - this.lastBackPressed <= 2000L) {
         target = this.getFinish();
         value = true;
      } else {
         this.lastBackPressed = System.currentTimeMillis();
         target = this.backPressedAgain;
         value = Unit.INSTANCE;
      }

      target.setValue(value);
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      EventBus.getDefault().unregister(this);
   }

   /**
    * BACKGROUND delivery keeps the blockingGet calls below off the main thread.
    */
   @Subscribe(
      threadMode = ThreadMode.BACKGROUND
   )
   public final void onEvent(CommentEvent event) {
      // Only events of type 0 that carry a comment produce a card; all others are ignored.
      if (event.type == 0 && event.comment != null) {
         // The cached post is tried first, and the network load runs only on a cache miss.
         Post cachedPost = PostCache.DailyDigestCache.getInstance().getPost2(event.postId);
         Post post = cachedPost;
         if (cachedPost == null) {
            post = (Post)this.httpRepository.loadPost(event.postId).blockingGet();
         }

         ShareCardRenderer renderer = this.shareCardRepository;
         // The card is rendered with the comment text passed as the "comment" parameter, and the
         // resulting image URI is the extra for the floating-card route.
         Uri cardUri = (Uri)renderer.createCardUriWithParams(post, MapsKt.mapOf(TuplesKt.to("comment", event.comment))).blockingGet();
         ARouter.getInstance().build("/app/floatingcard").withParcelable("floatingcard_image", cardUri).navigation();
      }

   }

   public static final class ViewModelCompanion {
      private ViewModelCompanion() {
      }

      public ViewModelCompanion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Used by IndexActivity.initViewModel to obtain the view model.
       */
      public final ViewModelProvider.Factory getFactory() {
         return IndexViewModel.FACTORY;
      }
   }
}
