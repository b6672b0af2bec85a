/*
 * Builds and holds the app's object graph through Dagger providers. AppComponentBuilder fills
 * every unset module with a default instance and passes itself to the constructor. initialize then
 * turns the module factories into provider fields, most of them wrapped in DoubleCheck, and keeps
 * the few modules that later calls need directly. The top-level accessors either return those
 * single instances or, like provideRepositoryComponent, build a new object on each call. Each
 * screen builder collects that screen's inputs and checks the required ones on build; its
 * component's getViewModel then creates a new view model from those inputs and the shared
 * instances.
 */
package com.renmerel.activitys.core.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.renmerel.activitys.core.arch.ActionBusFactory;
import com.renmerel.activitys.core.advertisement.AdRepository;
import com.renmerel.activitys.core.advertisement.AdRepositoryFactory;
import com.renmerel.activitys.core.advertisement.AdRepositoryModule;
import com.renmerel.activitys.core.advertisement.AdService;
import com.renmerel.activitys.core.advertisement.AdServiceFactory;
import com.renmerel.activitys.core.api.ApiModule;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.api.ApiRepositoryFactory;
import com.renmerel.activitys.core.api.ApiService;
import com.renmerel.activitys.core.api.ApiServiceFactory;
import com.renmerel.activitys.core.cache.CacheModuleFactory;
import com.renmerel.activitys.core.countries.CountryCodeModule;
import com.renmerel.activitys.core.countries.CountryCodeModuleProvideFactory;
import com.renmerel.activitys.core.countries.CountryCodeRepository;
import com.renmerel.activitys.core.database.DatabaseModule;
import com.renmerel.activitys.core.database.DatabaseModuleFactory;
import com.renmerel.activitys.core.eventbus.EventBus;
import com.renmerel.activitys.core.eventbus.EventBusFactory;
import com.renmerel.activitys.core.eventbus.EventBusModule;
import com.renmerel.activitys.core.history.BrowsingHistoryDao;
import com.renmerel.activitys.core.history.BrowsingHistoryModule;
import com.renmerel.activitys.core.history.BrowsingHistoryTracker;
import com.renmerel.activitys.core.history.BrowsingHistoryTrackerFactory;
import com.renmerel.activitys.core.cache2.CacheModule;
import com.renmerel.activitys.core.cache2.CacheModuleProvideFactory;
import com.renmerel.activitys.core.storage.AppPreferences;
import com.renmerel.activitys.core.storage.PreferencesModule;
import com.renmerel.activitys.core.storage.PreferencesProvider;
//~ import com.renmerel.activitys.core.data.reputation.PromptHandler;
import com.renmerel.activitys.core.reputation.ReputationGate;
import com.renmerel.activitys.core.reputation.ReputationGateFactory;
import com.renmerel.activitys.core.reputation.ReputationGateProvider;
//~ import com.renmerel.activitys.core.data.reputation.ReputationViewModelsComponent;
//~ import com.renmerel.activitys.core.data.reputation.ReputationViewModelsComponent.ReputationViewModelsBuilder;
import com.renmerel.activitys.core.search.SearchRepositoryProvider;
import com.renmerel.activitys.core.search.SearchRepositoryProvider.SearchComponent;
import com.renmerel.activitys.core.search.SearchRepository;
import com.renmerel.activitys.core.search.SearchRepositoryFactory;
import com.renmerel.activitys.core.search.SearchRepositoryModule;
import com.renmerel.activitys.core.settings.SettingsModule;
import com.renmerel.activitys.core.settings.SettingsModuleFactory;
import com.renmerel.activitys.core.settings.SettingsStore;
import com.renmerel.activitys.core.account.UserModule;
import com.renmerel.activitys.core.account.UserModuleProvideFactory;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.helper.HelperFactory;
import com.renmerel.activitys.core.helper.HelperModule;
import com.renmerel.activitys.core.helper.UmengMgr;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.Vote;
//~ import com.renmerel.activitys.core.push.PushClientComponent;
//~ import com.renmerel.activitys.core.push.PushClientComponent.PushClientBuilder;
import com.renmerel.activitys.core.push.PushInitializer;
import com.renmerel.activitys.core.push.PushModule;
import com.renmerel.activitys.core.push.PushModuleFactory;
import com.renmerel.activitys.core.push.PushSubscriber;
import com.renmerel.activitys.core.repository.database.room.AppRoomDatabase;
import com.renmerel.activitys.core.repository.database.room.AppRoomDatabaseFactory;
import com.renmerel.activitys.core.repository.database.room.BrowsingHistoryDaoFactory;
import com.renmerel.activitys.core.repository.database.room.UserOptionDaoFactory;
import com.renmerel.activitys.core.reputation.OptionRecordDao;
import com.renmerel.activitys.core.repository.verificationcode.VerificationCodeModule;
import com.renmerel.activitys.core.repository.verificationcode.VerificationCodeRepository;
import com.renmerel.activitys.core.repository.verificationcode.VerificationCodeRepositoryFactory;
import com.bumptech.glide.RequestManager;
import com.renmerel.activitys.core.statusbar.ThemeManager;
import com.renmerel.activitys.core.statusbar.ThemeManagerFactory;
import com.renmerel.activitys.core.statusbar.ThemeManagerProvider;
import com.renmerel.activitys.core.ui.comment.list.CommentsComponent;
import com.renmerel.activitys.core.ui.comment.list.CommentsComponent.CommentsBuilder;
import com.renmerel.activitys.core.ui.comment.list.CommentsModule;
import com.renmerel.activitys.core.ui.comment.list.CommentsRepositoryFactory;
import com.renmerel.activitys.core.ui.comment.list.CommentsViewModel;
import com.renmerel.activitys.core.ui.comment.list.sort.CommentKey;
import com.renmerel.activitys.core.ui.comment.list.repository.CommentRepository;
import com.renmerel.activitys.core.ui.index.IndexComponent;
import com.renmerel.activitys.core.ui.index.IndexComponent.IndexBuilder;
import com.renmerel.activitys.core.ui.index.IndexViewModel;
import com.renmerel.activitys.core.ui.index.home.renmerel.RenmerelViewModelOwner;
import com.renmerel.activitys.core.ui.index.home.renmerel.RenmerelViewModelOwner.HasViewModelOwner;
import com.renmerel.activitys.core.ui.index.home.renmerel.RenmerelViewModel;
import com.renmerel.activitys.core.ui.index.home.renmerel.banner.BannerViewModelProvider;
import com.renmerel.activitys.core.ui.index.home.renmerel.banner.BannerViewModelProvider.BannerViewModelHolder;
import com.renmerel.activitys.core.ui.index.home.renmerel.banner.BannerViewModel;
import com.renmerel.activitys.core.ui.index.home.renmerel.data.CategoryDataSource;
import com.renmerel.activitys.core.ui.index.home.renmerel.data.CategoryModule;
import com.renmerel.activitys.core.ui.index.home.renmerel.data.CategoryModule_Factory;
import com.renmerel.activitys.core.ui.index.mine.MineComponent;
import com.renmerel.activitys.core.ui.index.mine.MineComponent.MineBuilder;
import com.renmerel.activitys.core.ui.index.mine.MineViewModel;
import com.renmerel.activitys.core.ui.lab.CommentListLoader;
import com.renmerel.activitys.core.ui.lab.CommentsModuleFactory;
import com.renmerel.activitys.core.ui.lab.base.PostList;
import com.renmerel.activitys.core.ui.lab.index.LabIndexComponent;
import com.renmerel.activitys.core.ui.lab.index.LabIndexComponent.LabIndexBuilder;
import com.renmerel.activitys.core.ui.lab.index.LabIndexModule;
import com.renmerel.activitys.core.ui.lab.index.LabIndexRepositoryFactory;
import com.renmerel.activitys.core.ui.lab.index.paging.PostDataSource;
import com.renmerel.activitys.core.ui.lab.topic.detail.TopicDetailComponent.TopicDetailBuilder;
import com.renmerel.activitys.core.ui.lab.topic.detail.TopicDetailViewModel;
import com.renmerel.activitys.core.ui.lab.topic.list.TopicListHost;
import com.renmerel.activitys.core.ui.lab.topic.list.TopicViewModel;
import com.renmerel.activitys.core.ui.lab.topic.send.SendTopicComponent;
import com.renmerel.activitys.core.ui.lab.topic.send.SendTopicViewModel;
import com.renmerel.activitys.core.ui.lab.vote.VoteComponent;
import com.renmerel.activitys.core.ui.lab.vote.VoteComponent.VoteBuilder;
import com.renmerel.activitys.core.ui.lab.vote.VoteViewModel;
import com.renmerel.activitys.core.ui.launch.AppInitTask;
import com.renmerel.activitys.core.ui.launch.LaunchComponent;
import com.renmerel.activitys.core.ui.launch.LaunchViewModel;
import com.renmerel.activitys.core.ui.post.article.ArticleHost;
import com.renmerel.activitys.core.ui.post.article.ArticleViewModel;
import com.renmerel.activitys.core.ui.post.article.pieces.hotcomments.HotCommentsComponent;
import com.renmerel.activitys.core.ui.post.article.pieces.hotcomments.HotCommentsComponent.HotCommentsBuilder;
import com.renmerel.activitys.core.ui.post.article.pieces.hotcomments.HotCommentsViewModel;
import com.renmerel.activitys.core.ui.profile.notificaiton.NotificationComponent;
import com.renmerel.activitys.core.ui.profile.notificaiton.NotificationComponent.NotificationBuilder;
import com.renmerel.activitys.core.ui.profile.notificaiton.NotificationViewModel;
import com.renmerel.activitys.core.ui.profile.notificaiton.list.NotiListComponent;
import com.renmerel.activitys.core.ui.profile.notificaiton.list.NotiListComponent.NotiListBuilder;
import com.renmerel.activitys.core.ui.profile.notificaiton.list.NotiListViewModel;
import com.renmerel.activitys.core.ui.profile.phone.ChangePhoneViewModel;
import com.renmerel.activitys.core.ui.profile.phone.PhoneViewModels;
import com.renmerel.activitys.core.ui.profile.phone.PhoneVerifyViewModel;
import com.renmerel.activitys.core.ui.profile.update.UpdateProfileViewModelProvider;
import com.renmerel.activitys.core.ui.profile.update.UpdateProfileViewModel;
import com.renmerel.activitys.core.ui.share.card.ShareCardModule;
import com.renmerel.activitys.core.ui.share.card.ShareCardModule_ProvideFactory;
import com.renmerel.activitys.core.ui.share.card.ShareCardRenderer;
import com.renmerel.activitys.core.ui.search.history.SearchHistoryModule;
import com.renmerel.activitys.core.ui.search.history.SearchHistoryModule_ProvideRepositoryFactory;
import com.renmerel.activitys.core.ui.search.history.SearchHistoryComponent;
import com.renmerel.activitys.core.ui.search.history.SearchHistoryComponent.Parent;
import com.renmerel.activitys.core.ui.search.history.data.HistoryRepository;
//~ import com.renmerel.activitys.push.PushClient;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Lines marked "//~ " build the pieces that are not in the build yet (the screens' view models:
 * lab, article, comments, profile, search, share card; browsing history, the reputation gate, the
 * SQLite database, push client); they come back as those pieces join.
 */
public final class AppComponentImpl implements AppComponent {

  /**
   * One EventBus for the whole component, built on the first get(). eventBus() returns it, and the
   * push factory is handed this same provider, so both see one bus.
   */
  private Provider<EventBus> pushDeviceProvider;

  /**
   * The single Cache from the cache2 package. It feeds every ApiRepository that
   * provideRepositoryComponent builds, the send-topic view model and each launch init task.
   */
  private Provider<com.renmerel.activitys.core.cache2.Cache> userSessionProvider;

  /**
   * Single ThemeManager, built over SharedPreferences and returned by themeManager().
   */
  private Provider<ThemeManager> authServiceProvider;

  /**
   * The one ApiService. Every ApiRepository, whether it comes from repositoryComponentFactory or
   * from provideRepositoryComponent, is built on top of this same instance.
   */
  private Provider<ApiService> httpClientProvider;

  /**
   * Single BrowsingHistoryTracker, built over the BrowsingHistoryDao in postDaoProvider. The
   * category data source is handed this same tracker.
   */
  private Provider<BrowsingHistoryTracker> postRepositoryProvider;

  /**
   * The single UserRepository. Most view models built in this component take it, so they all share
   * one user repository object.
   */
  private Provider<UserRepository> profileRepositoryProvider;

  /**
   * BrowsingHistoryDao taken from the single room database. Only the history tracker provider
   * reads it.
   */
  private Provider<BrowsingHistoryDao> postDaoProvider;

  /**
   * Single AdService. Each AdRepository made by provideSearchComponent gets this same instance.
   */
  private Provider<AdService> voteRepositoryProvider;

  /**
   * Single CommentRepository, built from the repository factory and the user repository. The hot
   * comments, comments and vote view models and commentRepository() all share it.
   */
  private Provider<CommentRepository> commentRepositoryProvider;

  /**
   * The one SettingsStore, made from the Context and SharedPreferences and returned by
   * settingsStore().
   */
  private Provider<SettingsStore> voteServiceProvider;

  /**
   * The single Algolia search Index, built from the app module. Every SearchRepository that the
   * search subcomponent builds uses it.
   */
  private Provider<com.algolia.search.saas.Index> httpClientHolderProvider;

  /**
   * Single CategoryDataSource behind the home feed view model.
   */
  private Provider<CategoryDataSource> renmerelFeedRepositoryProvider;

  /**
   * Single CountryCodeRepository, used by phone verification and by each launch init task.
   */
  private Provider<CountryCodeRepository> phoneRepositoryProvider;

  /**
   * The one SharedPreferences that most other bindings read. preferences() wraps it in a new
   * AppPreferences on each call.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Single PushInitializer, returned by pushInitializer().
   */
  private Provider<PushInitializer> pushServiceProvider;

  /**
   * The single room database. Both DAO providers read from it, so the two DAOs come from one
   * database object.
   */
  private Provider<AppRoomDatabase> roomDatabaseProvider;

  /**
   * Single UmengMgr, made from the Context and returned by umengMgr().
   */
  private Provider<UmengMgr> searchHistoryRepositoryProvider;

  /**
   * ApiModule kept for provideRepositoryComponent, which calls the factory's static method
   * directly rather than going through a provider.
   */
  private ApiModule appModuleContext;

  /**
   * The single SQLiteDatabase. Every HistoryRepository built by the two search subcomponents is
   * built over this same handle.
   */
  private Provider<SQLiteDatabase> sqliteDatabaseProvider;

  /**
   * Factory for ApiRepository. It is handed to the user, comments, push, category, lab comments
   * and verification code factories, and unlike the fields around it it is not wrapped in
   * DoubleCheck.
   */
  private ApiRepositoryFactory repositoryComponentFactory;

  /**
   * Single CommentListLoader, given to every topic list view model.
   */
  private Provider<CommentListLoader> labRepositoryProvider;

  /**
   * AppModule kept so that context() and the topic list view model can get the Context from it
   * directly.
   */
  private AppModule contextModule;

  /**
   * The single Cache from the cache package, used by launch init tasks and by lab index
   * repositories.
   */
  private Provider<com.renmerel.activitys.core.cache.Cache> launchRepositoryProvider;

  /**
   * Single ShareCardRenderer, built from the user repository and the Context.
   */
  private Provider<ShareCardRenderer> shareCardRepositoryProvider;

  /**
   * OptionRecordDao from the room database. It is read by the reputation gate provider and
   * returned by optionRecordDao().
   */
  private Provider<OptionRecordDao> userDaoProvider;

  /**
   * Single ReputationGate built from the OptionRecordDao and SharedPreferences. Among the view
   * models built here, only send-topic uses it.
   */
  private Provider<ReputationGate> topicRepositoryProvider;

  /**
   * Single VerificationCodeRepository shared by the change-phone and phone-verify view models.
   */
  private Provider<VerificationCodeRepository> verificationCodeRepositoryProvider;

  /**
   * AdRepositoryModule kept for provideSearchComponent, which calls the static factory method on
   * every call.
   */
  private AdRepositoryModule sharedPreferencesModule;

  /**
   * Unscoped Context provider built from the app module. Many factories below take it, so it must
   * be assigned before any of them.
   */
  private ContextProvider applicationModule;

  /**
   * All wiring happens in initialize. The builder is read only there and is not stored.
   */
  private AppComponentImpl(AppComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * A fresh builder has no modules set, so the returned component runs on default instances of
   * every module.
   */
  public static AppComponent create() {
    return new AppComponentBuilder().build();
  }

  // Unscoped: a new ad repository is built on every call.
  private AdRepository provideSearchComponent() {
    // Each call also asks provideRepositoryComponent, so every AdRepository holds its own new
    // ApiRepository next to the shared AdService. The banner, home feed, article and launch view
    // models all get their ad repository here.
    return AdRepositoryFactory.provideAdRepository(sharedPreferencesModule,
            voteRepositoryProvider.get(),
            provideRepositoryComponent());
  }

  // Scoped bindings are wrapped in DoubleCheck so each instance is created only once.
  private void initialize(final AppComponentBuilder builder) {
    // Assignment order follows dependencies. Each create call captures the provider fields as they
    // stand at that moment, so a field that is read before it is assigned would be captured as
    // null.
    this.pushDeviceProvider = DoubleCheck.provider(EventBusFactory.create(builder.eventBusModule));
    this.appModuleContext = builder.apiModule;
    // This must come before ApiServiceFactory on the next statement and before every later factory
    // that takes applicationModule.
    this.applicationModule = ContextProvider.create(builder.appModule);
    this.httpClientProvider =
        DoubleCheck.provider(ApiServiceFactory.create(builder.apiModule, applicationModule));
    this.sharedPreferencesProvider =
        DoubleCheck.provider(
            PreferencesProvider.create(builder.preferencesModule, applicationModule));
    this.userSessionProvider =
        DoubleCheck.provider(CacheModuleProvideFactory.create(builder.cache2Module));
    this.launchRepositoryProvider =
        DoubleCheck.provider(CacheModuleFactory.create(builder.cacheModule, applicationModule));
    this.sqliteDatabaseProvider =
        DoubleCheck.provider(
            DatabaseModuleFactory.create(builder.databaseModule, applicationModule));
    this.contextModule = builder.appModule;
    // It needs httpClientProvider, sharedPreferencesProvider and userSessionProvider already set,
    // which is why those three are assigned above it.
    this.repositoryComponentFactory =
        ApiRepositoryFactory.create(
            builder.apiModule, httpClientProvider, sharedPreferencesProvider, userSessionProvider);
    // This follows repositoryComponentFactory because it depends on it. The comments, share card,
    // push, category and lab comments providers below all depend on this one in turn.
    this.profileRepositoryProvider =
        DoubleCheck.provider(
            UserModuleProvideFactory.create(
                builder.userModule,
                sharedPreferencesProvider,
                repositoryComponentFactory,
                applicationModule));
    // The room database must exist before the two DAO providers below, which reach it through
    // roomDatabaseProvider.
    this.roomDatabaseProvider =
        DoubleCheck.provider(
            AppRoomDatabaseFactory.create(builder.roomDatabaseModule, applicationModule));
    // The room factories' names are swapped relative to their types (see AppRoomDatabase):
    // BrowsingHistoryDaoFactory gives the OptionRecordDao, UserOptionDaoFactory the BrowsingHistoryDao.
    this.userDaoProvider =
        DoubleCheck.provider(
            BrowsingHistoryDaoFactory.create(builder.roomDatabaseModule, roomDatabaseProvider));
    this.postDaoProvider =
        DoubleCheck.provider(
            UserOptionDaoFactory.create(builder.roomDatabaseModule, roomDatabaseProvider));
    // This comes after postDaoProvider because it reads it. The category provider further down
    // depends on this tracker.
    this.postRepositoryProvider =
        DoubleCheck.provider(
            BrowsingHistoryTrackerFactory.create(builder.browsingHistoryModule, postDaoProvider));
    this.commentRepositoryProvider =
        DoubleCheck.provider(
            CommentsRepositoryFactory.create(
                builder.commentsModule, repositoryComponentFactory, profileRepositoryProvider));
    // It needs userDaoProvider from the room factory above and the shared SharedPreferences.
    this.topicRepositoryProvider =
        DoubleCheck.provider(
            ReputationGateProvider.create(
                builder.reputationGateFactory, userDaoProvider, sharedPreferencesProvider));
    this.shareCardRepositoryProvider =
        DoubleCheck.provider(
            ShareCardModule_ProvideFactory.create(
                builder.shareCardModule, profileRepositoryProvider, applicationModule));
    this.phoneRepositoryProvider =
        DoubleCheck.provider(
            CountryCodeModuleProvideFactory.create(builder.countryCodeModule, applicationModule));
    this.authServiceProvider =
        DoubleCheck.provider(
            ThemeManagerProvider.create(builder.themeManagerFactory, sharedPreferencesProvider));
    // Combines the user repository, the repository factory and the event bus provider assigned at
    // the top of this method.
    this.pushServiceProvider =
        DoubleCheck.provider(
            PushModuleFactory.create(
                builder.pushModule,
                profileRepositoryProvider,
                repositoryComponentFactory,
                pushDeviceProvider));
    this.searchHistoryRepositoryProvider =
        DoubleCheck.provider(HelperFactory.newFactory(builder.helperModule, applicationModule));
    this.voteServiceProvider =
        DoubleCheck.provider(
            SettingsModuleFactory.create(
                builder.settingsModule, applicationModule, sharedPreferencesProvider));
    // SearchClientFactory reads the app module itself rather than the Context provider.
    this.httpClientHolderProvider = DoubleCheck.provider(SearchClientFactory.create(builder.appModule));
    // Stored for provideSearchComponent, which builds each AdRepository on demand.
    this.sharedPreferencesModule = builder.adRepositoryModule;
    this.voteRepositoryProvider =
        DoubleCheck.provider(AdServiceFactory.create(builder.adRepositoryModule, applicationModule));
    // The category source needs the history tracker and the user repository, and both are assigned
    // above.
    this.renmerelFeedRepositoryProvider =
        DoubleCheck.provider(
            CategoryModule_Factory.create(
                builder.categoryModule,
                repositoryComponentFactory,
                postRepositoryProvider,
                profileRepositoryProvider));
    this.labRepositoryProvider =
        DoubleCheck.provider(
            CommentsModuleFactory.create(
                builder.labCommentsModule,
                repositoryComponentFactory,
                profileRepositoryProvider));
    // Placed last because it only needs the repository factory. The two phone view models read it.
    this.verificationCodeRepositoryProvider =
        DoubleCheck.provider(
            VerificationCodeRepositoryFactory.create(
                builder.verificationCodeModule, repositoryComponentFactory));
  }

  @Override
  public BrowsingHistoryTracker browsingHistoryTracker() {
    // Returns the same tracker on every call.
    return postRepositoryProvider.get();
  }

  @Override
  public TopicDetailBuilder topicDetailBuilder() {
    // Returns a new builder on each call, because a builder holds one screen's inputs and must not
    // be shared.
    return new TopicDetailBuilderImpl();
  }

  @Override
  public ThemeManager themeManager() {
    return authServiceProvider.get();
  }

  @Override
  public UpdateProfileViewModelProvider.ProfileComponent updateProfileBuilder() {
    // Returns a fresh builder. The profile view model it leads to needs only the shared user
    // repository.
    return new UpdateProfileBuilderImpl();
  }

  @Override
  public com.renmerel.activitys.core.cache2.Cache memCache() {
    return userSessionProvider.get();
  }

  @Override
  public LaunchComponent.Builder launchBuilder() {
    // Returns a fresh builder, which needs a Glide RequestManager set before build.
    return new LaunchBuilderImpl();
  }

  @Override
  public PushInitializer pushInitializer() {
    return pushServiceProvider.get();
  }

  @Override
  public CommentsBuilder commentsBuilder() {
    return new CommentsBuilderImpl();
  }

  @Override
  public ApiRepository provideRepositoryComponent() {
    // This is unscoped: each call builds a new ApiRepository from the single ApiService,
    // SharedPreferences and cache2 Cache. For example, building one ArticleViewModel calls this
    // once directly and once inside provideSearchComponent, which gives two separate repositories
    // over one service.
    return ApiRepositoryFactory.provideRepository(
        appModuleContext,
        httpClientProvider.get(),
        sharedPreferencesProvider.get(),
        userSessionProvider.get());
  }

  @Override
  public PhoneViewModels.ViewModelsProvider phoneViewModelsBuilder() {
    // Returns a fresh builder. Its two view models share the user and verification code
    // repositories.
    return new ChangePhoneBuilderImpl();
  }

  @Override
  public EventBus eventBus() {
    return pushDeviceProvider.get();
  }

  @Override
  public NotificationBuilder notificationBuilder() {
    return new NotificationBuilderImpl();
  }

  @Override
  public HasViewModelOwner renmerelBuilder() {
    return new RenmerelBuilderImpl();
  }

  @Override
  public Context context() {
    // Asks the stored app module for the Context on each call instead of keeping a provider for
    // it.
    return ContextProvider.provideContext(contextModule);
  }

  @Override
  public UmengMgr umengMgr() {
    return searchHistoryRepositoryProvider.get();
  }

//~   @Override
//~   public ReputationViewModelsBuilder reputationBuilder() {
//~     return new ProfileRepositoryBuilderImpl();
//~   }

  @Override
  public NotiListBuilder notiListBuilder() {
    // Returns a fresh builder. Its action string is optional and is not checked on build.
    return new NotiListBuilderImpl();
  }

  @Override
  public LabIndexBuilder labIndexBuilder() {
    // Returns a fresh builder whose LabIndexModule is created lazily on getComponent.
    return new LabIndexBuilderImpl();
  }

  @Override
  public HotCommentsBuilder hotCommentsBuilder() {
    // Returns a fresh builder that requires a post before build.
    return new HotCommentsBuilderImpl();
  }

//~   @Override
//~   public ReputationGate reputationGate() {
//~     return topicRepositoryProvider.get();
//~   }

  @Override
  public BannerViewModelHolder bannerBuilder() {
    return new BannerBuilderImpl();
  }

//~   @Override
//~   public PushClientBuilder pushComponentBuilder() {
//~     return new PushClientBuilderImpl();
//~   }

  @Override
  public TopicListHost.Builder topicListBuilder() {
    return new TopicListBuilderImpl();
  }

  @Override
  public ShareCardRenderer shareCardRenderer() {
    return shareCardRepositoryProvider.get();
  }

  @Override
  public UserRepository userRepository() {
    // The same instance that most view models in this component receive.
    return profileRepositoryProvider.get();
  }

  @Override
  public Parent searchHistoryViewBuilder() {
    // Returns a fresh builder whose SearchHistoryModule is made on first use.
    return new SearchHistoryViewBuilderImpl();
  }

  @Override
  public SearchComponent searchComponent() {
    // Returns a fresh search builder whose two modules are defaulted lazily in getProvider.
    return new SearchHistoryBuilderImpl();
  }

  @Override
  public ArticleHost.Builder articleBuilder() {
    return new ArticleBuilderImpl();
  }

  @Override
  public IndexBuilder indexBuilder() {
    return new IndexBuilderImpl();
  }

  @Override
  public VoteBuilder voteBuilder() {
    return new VoteBuilderImpl();
  }

  @Override
  public MineBuilder mineBuilder() {
    return new MineBuilderImpl();
  }

  @Override
  public SendTopicComponent.SendTopicComponentBuilder sendTopicBuilder() {
    return new SendTopicBuilderImpl();
  }

  @Override
  public CommentRepository commentRepository() {
    return commentRepositoryProvider.get();
  }

  @Override
  public PushSubscriber.Subscribers getSubscribers() {
    // Builds a new Subscribers object on each call and passes it this component.
    return new PushSubscriber.Subscribers(this);
  }

  @Override
  public OptionRecordDao optionRecordDao() {
    // The same OptionRecordDao that the reputation gate receives.
    return  userDaoProvider.get();
  }

  @Override
  public SettingsStore settingsStore() {
    return voteServiceProvider.get();
  }

  @Override
  public AppPreferences preferences() {
    // Each call makes a new AppPreferences, but every wrapper shares the single underlying
    // SharedPreferences.
    return new AppPreferences(sharedPreferencesProvider.get());
  }

  /**
   * Holds one slot per module that initialize reads. All slots start null.
   */
  public static final class AppComponentBuilder {
    private EventBusModule eventBusModule;

    private ApiModule apiModule;

    private AppModule appModule;

    private PreferencesModule preferencesModule;

    private CacheModule cache2Module;

    private com.renmerel.activitys.core.cache.CacheModule cacheModule;

    private DatabaseModule databaseModule;

    private UserModule userModule;

    private com.renmerel.activitys.core.repository.database.room.DatabaseModule roomDatabaseModule;

    private BrowsingHistoryModule browsingHistoryModule;

    private CommentsModule commentsModule;

    private ReputationGateFactory reputationGateFactory;

    private ShareCardModule shareCardModule;

    private CountryCodeModule countryCodeModule;

    private ThemeManagerFactory themeManagerFactory;

    private PushModule pushModule;

    private HelperModule helperModule;

    private SettingsModule settingsModule;

    private AdRepositoryModule adRepositoryModule;

    private CategoryModule categoryModule;

    private com.renmerel.activitys.core.ui.lab.CommentsModule labCommentsModule;

    private VerificationCodeModule verificationCodeModule;

    private AppComponentBuilder() {}

    /**
     * Each null slot is filled with a new default module, so initialize never sees a null module.
     * A slot that is already non-null is kept as is.
     */
    public AppComponent build() {
      if (eventBusModule == null) {
        this.eventBusModule = new EventBusModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      if (cache2Module == null) {
        this.cache2Module = new CacheModule();
      }
      if (cacheModule == null) {
        this.cacheModule = new com.renmerel.activitys.core.cache.CacheModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (userModule == null) {
        this.userModule = new UserModule();
      }
      if (roomDatabaseModule == null) {
        this.roomDatabaseModule = new com.renmerel.activitys.core.repository.database.room.DatabaseModule();
      }
      if (browsingHistoryModule == null) {
        this.browsingHistoryModule = new BrowsingHistoryModule();
      }
      if (commentsModule == null) {
        this.commentsModule = new CommentsModule();
      }
      if (reputationGateFactory == null) {
        this.reputationGateFactory = new ReputationGateFactory();
      }
      if (shareCardModule == null) {
        this.shareCardModule = new ShareCardModule();
      }
      if (countryCodeModule == null) {
        this.countryCodeModule = new CountryCodeModule();
      }
      if (themeManagerFactory == null) {
        this.themeManagerFactory = new ThemeManagerFactory();
      }
      if (pushModule == null) {
        this.pushModule = new PushModule();
      }
      if (helperModule == null) {
        this.helperModule = new HelperModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      if (adRepositoryModule == null) {
        this.adRepositoryModule = new AdRepositoryModule();
      }
      if (categoryModule == null) {
        this.categoryModule = new CategoryModule();
      }
      if (labCommentsModule == null) {
        this.labCommentsModule = new com.renmerel.activitys.core.ui.lab.CommentsModule();
      }
      if (verificationCodeModule == null) {
        this.verificationCodeModule = new VerificationCodeModule();
      }
      // Passes the builder itself. The component reads its module fields once, in initialize.
      return new AppComponentImpl(this);
    }
  }

//~   private final class PushClientComponentImpl implements PushClientComponent {
//~     private PushClientComponentImpl(PushClientBuilderImpl builder) {}

//~     @Override
//~     public PushClient getPushClient() {
//~       // A new PushClient, with its own ApiRepository, is built on each call; preferences and
//~       // context are shared.
//~       return new PushClient(
//~           provideRepositoryComponent(),
//~           sharedPreferencesProvider.get(),
//~           ContextProvider.provideContext(contextModule));
//~     }
//~   }

//~   private final class PushClientBuilderImpl implements PushClientBuilder {
//~     @Override
//~     public PushClientComponent build() {
//~       return new PushClientComponentImpl(this);
//~     }
//~   }

  private final class HotCommentsComponentImpl implements HotCommentsComponent {
    /**
     * The post given to the builder. It is fixed for this component's lifetime, so every view
     * model this component makes refers to the same post.
     */
    private Post post;

    private HotCommentsComponentImpl(HotCommentsBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(HotCommentsBuilderImpl builder) {
      this.post = builder.post;
    }

    @Override
    public HotCommentsViewModel getViewModel() {
      // Each call builds a new view model that pairs the fixed post with the shared comment and
      // user repositories and a freshly built ApiRepository.
      return new HotCommentsViewModel(
          post,
          commentRepositoryProvider.get(),
          profileRepositoryProvider.get(),
          provideRepositoryComponent());
    }
  }

  private final class HotCommentsBuilderImpl implements HotCommentsBuilder {
    private Post post;

    @Override
    public HotCommentsComponent build() {
      // The post is required. If it is missing, build fails here with an IllegalStateException
      // naming the Post class, before any component exists.
      if (post == null) {
        throw new IllegalStateException(Post.class.getCanonicalName() + " must be set");
      }
      return new HotCommentsComponentImpl(this);
    }

    @Override
    public HotCommentsBuilderImpl withPost(Post post) {
      // A null post is rejected with NullPointerException when it is set, so the check in build
      // only catches a post that was never set.
      this.post = Preconditions.checkNotNull(post);
      return this;
    }
  }

  private final class CommentsComponentImpl implements CommentsComponent {
    /**
     * Boxed so that an id which was never set shows up as null.
     */
    private Long id;

    /**
     * Optional: it may stay null, since build does not check it.
     */
    private CommentKey topComment;

    private CommentsComponentImpl(CommentsBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(CommentsBuilderImpl builder) {
      this.id = builder.id;
      this.topComment = builder.topComment;
    }

    @Override
    public CommentsViewModel getViewModel() {
      // Passes the id and the optional top comment straight through, so topComment may be null
      // here.
      return new CommentsViewModel(
          id, topComment,
          provideRepositoryComponent(),
          commentRepositoryProvider.get(),
          profileRepositoryProvider.get());
    }
  }

  private final class CommentsBuilderImpl implements CommentsBuilder {
    private Long id;

    private CommentKey topComment;

    @Override
    public CommentsComponent build() {
      // Only the id is required. For example, an unset id gives the message "java.lang.Long must
      // be set".
      if (id == null) {
        throw new IllegalStateException(Long.class.getCanonicalName() + " must be set");
      }
      return new CommentsComponentImpl(this);
    }

    @Override
    public CommentsBuilderImpl setId(long id) {
      // The primitive long is boxed before the check, so checkNotNull cannot fail here. The id is
      // null only if setId was never called.
      this.id = Preconditions.checkNotNull(id);
      return this;
    }

    @Override
    public CommentsBuilderImpl setTopComment(CommentKey topComment) {
      // There is no null check, so passing null clears a top comment that was set earlier.
      this.topComment = topComment;
      return this;
    }
  }

  private final class UpdateProfileComponentImpl implements UpdateProfileViewModelProvider {
    private UpdateProfileComponentImpl(UpdateProfileBuilderImpl builder) {}

    @Override
    public UpdateProfileViewModel getViewModel() {
      // Builds a new view model on each call, over the single user repository.
      return new UpdateProfileViewModel(profileRepositoryProvider.get());
    }
  }

  private final class UpdateProfileBuilderImpl implements UpdateProfileViewModelProvider.ProfileComponent {
    @Override
    public UpdateProfileViewModelProvider getProvider() {
      // Every call makes a new component, and nothing is carried from the builder to it.
      return new UpdateProfileComponentImpl(this);
    }
  }

  private final class ChangePhoneComponentImpl implements PhoneViewModels {
    private ChangePhoneComponentImpl(ChangePhoneBuilderImpl builder) {}

    @Override
    public ChangePhoneViewModel getChangePhoneViewModel() {
      // The change-phone and phone-verify view models receive the same user and verification code
      // repository instances.
      return new ChangePhoneViewModel(
          profileRepositoryProvider.get(),
          verificationCodeRepositoryProvider.get());
    }

    @Override
    public PhoneVerifyViewModel getPhoneVerifyViewModel() {
      // Adds the single CountryCodeRepository to the two repositories the change-phone model uses.
      return new PhoneVerifyViewModel(
          phoneRepositoryProvider.get(),
          profileRepositoryProvider.get(),
          verificationCodeRepositoryProvider.get());
    }
  }

  private final class ChangePhoneBuilderImpl implements PhoneViewModels.ViewModelsProvider {
    @Override
    public PhoneViewModels getViewModels() {
      return new ChangePhoneComponentImpl(this);
    }
  }

  private final class TopicDetailComponentImpl implements com.renmerel.activitys.core.ui.lab.topic.detail.TopicDetailComponent {
    private Post post;

    private Long topicId;

    private TopicDetailComponentImpl(TopicDetailBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(TopicDetailBuilderImpl builder) {
      this.post = builder.post;
      this.topicId = builder.topicId;
    }

    @Override
    public TopicDetailViewModel getViewModel() {
      // Passes the boxed topicId, which build has already made sure is non-null.
      return new TopicDetailViewModel(
          post,
          topicId,
          profileRepositoryProvider.get(),
          provideRepositoryComponent());
    }
  }

  private final class TopicDetailBuilderImpl implements TopicDetailBuilder {
    private Long topicId;

    private Post post;

    @Override
    public com.renmerel.activitys.core.ui.lab.topic.detail.TopicDetailComponent build() {
      // topicId is checked before post, so when both are missing the message names java.lang.Long.
      if (topicId == null) {
        throw new IllegalStateException(Long.class.getCanonicalName() + " must be set");
      }
      if (post == null) {
        throw new IllegalStateException(Post.class.getCanonicalName() + " must be set");
      }
      return new TopicDetailComponentImpl(this);
    }

    @Override
    public TopicDetailBuilderImpl setTopicId(long topicId) {
      // As in the comments builder, the boxed value is never null here, so only a missing call
      // leaves topicId unset.
      this.topicId = Preconditions.checkNotNull(topicId);
      return this;
    }

    @Override
    public TopicDetailBuilderImpl setPost(Post post) {
      this.post = Preconditions.checkNotNull(post);
      return this;
    }
  }

  private final class VoteComponentImpl implements VoteComponent {
    private Post post;

    private PostList postList;

    private List<Object> data;

    private Vote vote;

        /**
         * Holds the ActionBusFactory given to the builder. It is passed unchanged as the last
         * argument of the view model.
         */
        private ActionBusFactory actionBus;

        private VoteComponentImpl(VoteBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(VoteBuilderImpl builder) {
      this.post = builder.post;
      this.postList = builder.postList;
      this.data = builder.data;
      this.vote = builder.vote;
      this.actionBus = builder.actionBusFactory;
    }

    @Override
    public VoteViewModel getViewModel() {
      // Besides the per-vote inputs, each view model gets a fresh ApiRepository and the shared
      // user, comment and share card instances.
      return new VoteViewModel(
          post, postList, data, vote,
          provideRepositoryComponent(),
          profileRepositoryProvider.get(),
          commentRepositoryProvider.get(),
          shareCardRepositoryProvider.get(),
          actionBus);
    }
  }

  private final class VoteBuilderImpl implements VoteBuilder {
    private Post post;

    private PostList postList;

    private Vote vote;

    private List<Object> data;

      private ActionBusFactory actionBusFactory;

      @Override
    public VoteComponent build() {
      // Five inputs are required and are checked in this order: post, postList, vote, data,
      // actionBusFactory. Only the first missing one is reported; for example, with only post and
      // vote set, the message is PostList's canonical name followed by " must be set".
      if (post == null) {
        throw new IllegalStateException(Post.class.getCanonicalName() + " must be set");
      }
      if (postList == null) {
        throw new IllegalStateException(PostList.class.getCanonicalName() + " must be set");
      }
      if (vote == null) {
        throw new IllegalStateException(Vote.class.getCanonicalName() + " must be set");
      }
      if (data == null) {
        throw new IllegalStateException(List.class.getCanonicalName() + " must be set");
      }
      if (actionBusFactory == null) {
        throw new IllegalStateException(ActionBusFactory.class.getCanonicalName() + " must be set");
      }
      return new VoteComponentImpl(this);
    }

      @Override
      public VoteBuilderImpl withActionBus(ActionBusFactory actionBusFactory) {
          // Every with-method rejects null at once, so build reports only inputs that were never
          // set.
          this.actionBusFactory = Preconditions.checkNotNull(actionBusFactory);
          return this;
      }

      @Override
      public VoteBuilderImpl withPost(Post post) {
          this.post = Preconditions.checkNotNull(post);
          return this;
      }

      @Override
      public VoteBuilderImpl withVote(Vote vote) {
          this.vote = Preconditions.checkNotNull(vote);
          return this;
      }

      @Override
      public VoteBuilderImpl withBase(PostList postList) {
          this.postList = Preconditions.checkNotNull(postList);
          return this;
      }

      @Override
      public VoteBuilderImpl withData(List<Object> data) {
          // The list is stored by reference, not copied. The component hands that same list to
          // every view model it builds.
          this.data = Preconditions.checkNotNull(data);
          return this;
      }
  }

  private final class SendTopicComponentImpl implements SendTopicComponent {
    /**
     * Boxed post id, which is null only if setPostId was never called.
     */
    private Long postId;

    private SendTopicComponentImpl(SendTopicBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(SendTopicBuilderImpl builder) {
      this.postId = builder.postId;
    }

    @Override
    public SendTopicViewModel getViewModel() {
      // The only view model built here that is given the ReputationGate. It also takes the cache2
      // Cache directly.
      return new SendTopicViewModel(
          postId,
          profileRepositoryProvider.get(),
          provideRepositoryComponent(),
          topicRepositoryProvider.get(),
          userSessionProvider.get(),
          shareCardRepositoryProvider.get());
    }
  }

  private final class SendTopicBuilderImpl implements SendTopicComponent.SendTopicComponentBuilder {
    private Long postId;

    @Override
    public SendTopicComponent build() {
      // The post id is the only required input, and the message names java.lang.Long when it is
      // missing.
      if (postId == null) {
        throw new IllegalStateException(Long.class.getCanonicalName() + " must be set");
      }
      return new SendTopicComponentImpl(this);
    }

    @Override
    public SendTopicBuilderImpl setPostId(long postId) {
      this.postId = Preconditions.checkNotNull(postId);
      return this;
    }
  }

//~   private final class ProfileRepositoryComponentImpl implements ReputationViewModelsComponent {
//~     private ProfileRepositoryComponentImpl(ProfileRepositoryBuilderImpl builder) {}

//~     @Override
//~     public PromptHandler getPrompter() {
//~       return new PromptHandler(
//~           userDaoProvider.get(),
//~           sharedPreferencesProvider.get());
//~     }
//~   }

//~   private final class ProfileRepositoryBuilderImpl implements ReputationViewModelsBuilder {
//~     @Override
//~     public ReputationViewModelsComponent build() {
//~       return new ProfileRepositoryComponentImpl(this);
//~     }
//~   }

  private final class TopicListComponentImpl implements TopicListHost {
    private Post post;

    private PostList postList;

    /**
     * Wildcard list stored by reference and handed to every TopicViewModel this component makes.
     */
    private List<?> list;

    private TopicListComponentImpl(TopicListBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(TopicListBuilderImpl builder) {
      this.post = builder.post;
      this.postList = builder.postList;
      this.list = builder.list;
    }

    @Override
    public TopicViewModel getViewModel() {
      // Gets the Context straight from the stored app module, along with a fresh ApiRepository and
      // the single CommentListLoader.
      return new TopicViewModel(
          post,
          postList,
          ContextProvider.provideContext(contextModule),
          profileRepositoryProvider.get(),
          provideRepositoryComponent(),
          list,
          labRepositoryProvider.get());
    }
  }

  private final class TopicListBuilderImpl implements TopicListHost.Builder {
    private Post post;

    private PostList postList;

    private List<?> list;

    @Override
    public TopicListHost build() {
      // Checked in the order post, postList, list. The first null one is named in the
      // IllegalStateException.
      if (post == null) {
        throw new IllegalStateException(Post.class.getCanonicalName() + " must be set");
      }
      if (postList == null) {
        throw new IllegalStateException(PostList.class.getCanonicalName() + " must be set");
      }
      if (list == null) {
        throw new IllegalStateException(List.class.getCanonicalName() + " must be set");
      }
      return new TopicListComponentImpl(this);
    }

    @Override
    public TopicListBuilderImpl withPost(Post post) {
      this.post = Preconditions.checkNotNull(post);
      return this;
    }

    @Override
    public TopicListBuilderImpl withBase(PostList postList) {
      this.postList = Preconditions.checkNotNull(postList);
      return this;
    }

    @Override
    public TopicListBuilderImpl withList(List<?> list) {
      this.list = Preconditions.checkNotNull(list);
      return this;
    }
  }

  private final class NotificationComponentImpl implements NotificationComponent {
    private NotificationComponentImpl(NotificationBuilderImpl builder) {}

    @Override
    public NotificationViewModel getViewModel() {
      return new NotificationViewModel(profileRepositoryProvider.get());
    }
  }

  private final class NotificationBuilderImpl implements NotificationBuilder {
    @Override
    public NotificationComponent getComponent() {
      return new NotificationComponentImpl(this);
    }
  }

  private final class NotiListComponentImpl implements NotiListComponent {
    /**
     * May be null, because the builder never checks it.
     */
    private String action;

    private NotiListComponentImpl(NotiListBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(NotiListBuilderImpl builder) {
      this.action = builder.action;
    }

    @Override
    public NotiListViewModel getViewModel() {
      // Each view model gets the action string, the shared user repository and a new
      // ApiRepository.
      return new NotiListViewModel(
          action,
          profileRepositoryProvider.get(),
          provideRepositoryComponent());
    }
  }

  private final class NotiListBuilderImpl implements NotiListBuilder {
    private String action;

    @Override
    public NotiListComponent build() {
      // There are no required inputs, so build always succeeds, even when action was never set.
      return new NotiListComponentImpl(this);
    }

    @Override
    public NotiListBuilderImpl setAction(String action) {
      // Accepts null, and a later call replaces an earlier value.
      this.action = action;
      return this;
    }
  }

  private final class IndexComponentImpl implements IndexComponent {
    private IndexComponentImpl(IndexBuilderImpl builder) {}

    @Override
    public IndexViewModel getViewModel() {
      // Takes the shared user repository and share card renderer plus a new ApiRepository for each
      // view model.
      return new IndexViewModel(
          profileRepositoryProvider.get(),
          shareCardRepositoryProvider.get(),
          provideRepositoryComponent());
    }
  }

  private final class IndexBuilderImpl implements IndexBuilder {
    @Override
    public IndexComponent getComponent() {
      return new IndexComponentImpl(this);
    }
  }

  private final class MineComponentImpl implements MineComponent {
    private MineComponentImpl(MineBuilderImpl builder) {}

    @Override
    public MineViewModel getViewModel() {
      // Needs only the shared user repository.
      return new MineViewModel(profileRepositoryProvider.get());
    }
  }

  private final class MineBuilderImpl implements MineBuilder {
    @Override
    public MineComponent getComponent() {
      return new MineComponentImpl(this);
    }
  }

  private final class RenmerelComponentImpl implements RenmerelViewModelOwner {
    private RenmerelComponentImpl(RenmerelBuilderImpl builder) {}

    @Override
    public RenmerelViewModel getViewModel() {
      // Each home view model gets its own AdRepository, and with it its own ApiRepository, while
      // the CategoryDataSource is the single shared one.
      return new RenmerelViewModel(
          provideSearchComponent(),
          renmerelFeedRepositoryProvider.get());
    }
  }

  private final class RenmerelBuilderImpl implements HasViewModelOwner {
    @Override
    public RenmerelViewModelOwner getOwner() {
      return new RenmerelComponentImpl(this);
    }
  }

  private final class BannerComponentImpl implements BannerViewModelProvider {
    private BannerComponentImpl(BannerBuilderImpl builder) {}

    @Override
    public BannerViewModel getViewModel() {
      // Builds a new AdRepository for each banner view model.
      return new BannerViewModel(provideSearchComponent());
    }
  }

  private final class BannerBuilderImpl implements BannerViewModelHolder {
    @Override
    public BannerViewModelProvider getBannerProvider() {
      return new BannerComponentImpl(this);
    }
  }

  private final class ArticleComponentImpl implements ArticleHost {
    /**
     * Holds the Glide RequestManager passed in through withCallback.
     */
    private RequestManager callback;

    private Post post;

    private ArticleComponentImpl(ArticleBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(ArticleBuilderImpl builder) {
      this.callback = builder.callback;
      this.post = builder.post;
    }

    @Override
    public ArticleViewModel getViewModel() {
      // Builds two new ApiRepository objects per view model: one here and one inside the
      // AdRepository from provideSearchComponent.
      return new ArticleViewModel(
          provideSearchComponent(),
          provideRepositoryComponent(),
          profileRepositoryProvider.get(),
          callback,
          post);
    }
  }

  private final class ArticleBuilderImpl implements ArticleHost.Builder {
    private RequestManager callback;

    private Post post;

    @Override
    public ArticleHost build() {
      // callback is checked before post, so when both are missing the message names
      // RequestManager.
      if (callback == null) {
        throw new IllegalStateException(RequestManager.class.getCanonicalName() + " must be set");
      }
      if (post == null) {
        throw new IllegalStateException(Post.class.getCanonicalName() + " must be set");
      }
      return new ArticleComponentImpl(this);
    }

    @Override
    public ArticleBuilderImpl withPost(Post post) {
      this.post = Preconditions.checkNotNull(post);
      return this;
    }

    @Override
    public ArticleBuilderImpl withCallback(RequestManager callback) {
      this.callback = Preconditions.checkNotNull(callback);
      return this;
    }
  }

  private final class LaunchComponentImpl implements LaunchComponent {
    private com.bumptech.glide.RequestManager requestManager;

    private LaunchComponentImpl(LaunchBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(LaunchBuilderImpl builder) {
      this.requestManager = builder.requestManager;
    }

    @Override
    public LaunchViewModel getViewModel() {
      // Creating one launch view model builds a new AdRepository and a new AppInitTask, and each
      // of them has its own ApiRepository, so each call makes two repositories.
      return new LaunchViewModel(
          sharedPreferencesProvider.get(),
          appInitTask(),
          provideSearchComponent(),
          requestManager,
          profileRepositoryProvider.get());
    }

    /**
     * Each call makes a new task over the shared cache-package Cache, the cache2 Cache and the
     * user and country code repositories, plus a new ApiRepository.
     */
    public AppInitTask appInitTask() {
      return new AppInitTask(launchRepositoryProvider.get(),
              userSessionProvider.get(),
              profileRepositoryProvider.get(),
              provideRepositoryComponent(),
              phoneRepositoryProvider.get());
    }
  }

  private final class LaunchBuilderImpl implements LaunchComponent.Builder {
    private com.bumptech.glide.RequestManager requestManager;

    @Override
    public LaunchComponent build() {
      // The RequestManager is the only required input.
      if (requestManager == null) {
        throw new IllegalStateException(com.bumptech.glide.RequestManager.class.getCanonicalName() + " must be set");
      }
      return new LaunchComponentImpl(this);
    }

    @Override
    public LaunchBuilderImpl setRequestManager(com.bumptech.glide.RequestManager requestManager) {
      this.requestManager = Preconditions.checkNotNull(requestManager);
      return this;
    }
  }

  private final class SearchHistoryComponentImpl implements SearchRepositoryProvider {
    /**
     * Module instances copied from the builder. They stay the same for this component's lifetime.
     */
    private SearchRepositoryModule searchRepositoryModule;

    private SearchHistoryModule searchHistoryModule;

    private SearchHistoryComponentImpl(SearchHistoryBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(SearchHistoryBuilderImpl builder) {
      this.searchRepositoryModule = builder.searchRepositoryModule;
      this.searchHistoryModule = builder.searchHistoryModule;
    }

    /**
     * Makes a new HistoryRepository over the single SQLiteDatabase, and getSearchRepository calls
     * this every time.
     */
    private HistoryRepository historyRepository() {
      return SearchHistoryModule_ProvideRepositoryFactory.proxyProvideRepository(
          searchHistoryModule, sqliteDatabaseProvider.get());
    }

    @Override
    public SearchRepository getSearchRepository() {
      // Each call returns a new SearchRepository built from the single Algolia Index and a new
      // HistoryRepository.
      return SearchRepositoryFactory.provideSearchRepository(
          searchRepositoryModule,
          httpClientHolderProvider.get(),
          historyRepository());
    }
  }

  private final class SearchHistoryBuilderImpl implements SearchComponent {
    private SearchRepositoryModule searchRepositoryModule;

    private SearchHistoryModule searchHistoryModule;

    @Override
    public SearchRepositoryProvider getProvider() {
      // Modules are created only when null, so repeated getProvider calls on one builder reuse the
      // same module instances while still returning a new component each time.
      if (searchRepositoryModule == null) {
        this.searchRepositoryModule = new SearchRepositoryModule();
      }
      if (searchHistoryModule == null) {
        this.searchHistoryModule = new SearchHistoryModule();
      }
      return new SearchHistoryComponentImpl(this);
    }
  }

  private final class SearchHistoryViewComponentImpl implements SearchHistoryComponent {
    private SearchHistoryModule searchHistoryModule;

    private SearchHistoryViewComponentImpl(SearchHistoryViewBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(SearchHistoryViewBuilderImpl builder) {
      this.searchHistoryModule = builder.searchHistoryModule;
    }

    @Override
    public HistoryRepository getHistoryRepository() {
      // Built the same way as the search component's helper: a new HistoryRepository on each call,
      // over the shared SQLiteDatabase.
      return SearchHistoryModule_ProvideRepositoryFactory.proxyProvideRepository(
          searchHistoryModule, sqliteDatabaseProvider.get());
    }
  }

  private final class SearchHistoryViewBuilderImpl implements Parent {
    private SearchHistoryModule searchHistoryModule;

    @Override
    public SearchHistoryComponent getSearchHistoryComponent() {
      // The default module is made once per builder, on the first call.
      if (searchHistoryModule == null) {
        this.searchHistoryModule = new SearchHistoryModule();
      }
      return new SearchHistoryViewComponentImpl(this);
    }
  }

  private final class LabIndexComponentImpl implements LabIndexComponent {
    private LabIndexModule labIndexModule;

    private LabIndexComponentImpl(LabIndexBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(LabIndexBuilderImpl builder) {
      this.labIndexModule = builder.labIndexModule;
    }

    @Override
    public PostDataSource getRepository() {
      // Each call returns a new PostDataSource built from the lab index module, a fresh
      // ApiRepository and the single cache-package Cache.
      return LabIndexRepositoryFactory.proxyProvideRepository(
          labIndexModule,
          provideRepositoryComponent(),
          launchRepositoryProvider.get());
    }
  }

  private final class LabIndexBuilderImpl implements LabIndexBuilder {
    private LabIndexModule labIndexModule;

    @Override
    public LabIndexComponent getComponent() {
      // As with the search builders, the module is created on first use and reused by later calls
      // on this builder.
      if (labIndexModule == null) {
        this.labIndexModule = new LabIndexModule();
      }
      return new LabIndexComponentImpl(this);
    }
  }
}
