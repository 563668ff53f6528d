/*
 * Wires the app's object graph with Dagger. The App component builds app-wide objects once:
 * preference storage, the HTTP client, Gson, Retrofit, the API, the database and two repositories.
 * It then creates per-activity and per-service subcomponents, chosen by the runtime class of the
 * Android object being injected. Startup runs builder, then constructor, then initialize, which
 * stores providers in dependency order. inject(App) then gives the application its dispatching
 * injectors and preference storage. Later, each activity or fragment injection looks up its class
 * in a map, seeds a fresh subcomponent builder with the instance and lets the resulting impl fill
 * its fields.
 */
package ru.beltenix.deltaauto.di;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ru.beltenix.data.database.HcbDatabase;
import ru.beltenix.data.di.ViewModelFactory;
import ru.beltenix.data.network.DeltaApi;
import ru.beltenix.data.network.DeltaApiGet;
import ru.beltenix.data.network.mock.DeltaApiMock;
import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.data.repository.ObjectRepositoryImpl;
import ru.beltenix.data.repository.ObjectRepositoryImpl_Factory;
import ru.beltenix.data.repository.UserRepositoryImpl;
import ru.beltenix.data.repository.UserRepositoryImpl_Factory;
import ru.beltenix.deltaauto.App;
import ru.beltenix.deltaauto.App_MembersInjector;
import ru.beltenix.deltaauto.MyFirebaseMessagingService;
import ru.beltenix.deltaauto.MyFirebaseMessagingService_MembersInjector;
import ru.beltenix.deltaauto.ServiceBuilderModule_ContributeMyFirebaseMessagingService$app_prodRelease;
import ru.beltenix.deltaauto.ui.auth.AuthActivity;
import ru.beltenix.deltaauto.ui.auth.AuthActivity_MembersInjector;
import ru.beltenix.deltaauto.ui.auth.AuthViewModel;
import ru.beltenix.deltaauto.ui.auth.AuthViewModel_Factory;
import ru.beltenix.deltaauto.ui.auth.login.LoginFragment;
import ru.beltenix.deltaauto.ui.auth.login.LoginFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.auth.login.LoginModule_ContributeLoginFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.auth.login.LoginViewModel;
import ru.beltenix.deltaauto.ui.auth.login.LoginViewModel_Factory;
import ru.beltenix.deltaauto.ui.auth.pin.PinFragment;
import ru.beltenix.deltaauto.ui.auth.pin.PinFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.auth.pin.PinModule_ContributePinFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.auth.pin.PinViewModel;
import ru.beltenix.deltaauto.ui.auth.pin.PinViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.MainActivity;
import ru.beltenix.deltaauto.ui.main.MainActivity_MembersInjector;
import ru.beltenix.deltaauto.ui.main.MainViewModel;
import ru.beltenix.deltaauto.ui.main.MainViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.auto_start_options.AutoStartOptionsFragment;
import ru.beltenix.deltaauto.ui.main.auto_start_options.AutoStartOptionsFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.auto_start_options.AutoStartOptionsModule_ContributeAutoStartOptionsFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.auto_start_options.AutoStartOptionsViewModel;
import ru.beltenix.deltaauto.ui.main.auto_start_options.AutoStartOptionsViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.car.CarFragment;
import ru.beltenix.deltaauto.ui.main.car.CarFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.car.CarModule_ContributeCarFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.car.CarViewModel;
import ru.beltenix.deltaauto.ui.main.car.CarViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.comfort.ComfortFragment;
import ru.beltenix.deltaauto.ui.main.comfort.ComfortFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.comfort.ComfortModule_ContributeComfortFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.comfort.ComfortViewModel;
import ru.beltenix.deltaauto.ui.main.comfort.ComfortViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.emergency.EmergencyFragment;
import ru.beltenix.deltaauto.ui.main.emergency.EmergencyFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.emergency.EmergencyModule_ContributeEmergencyFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.emergency.EmergencyViewModel;
import ru.beltenix.deltaauto.ui.main.emergency.EmergencyViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.history.HistoryFragment;
import ru.beltenix.deltaauto.ui.main.history.HistoryFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.history.HistoryModule_ContributeHistoryFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.history.HistoryViewModel;
import ru.beltenix.deltaauto.ui.main.history.HistoryViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.location.LocationFragment;
import ru.beltenix.deltaauto.ui.main.location.LocationFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.location.LocationModule_ContributeLocationFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.location.LocationViewModel;
import ru.beltenix.deltaauto.ui.main.location.LocationViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.menu.MenuFragment;
import ru.beltenix.deltaauto.ui.main.menu.MenuFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.menu.MenuModule_ContributeMenuFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.menu.MenuViewModel;
import ru.beltenix.deltaauto.ui.main.menu.MenuViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.news_actions.detail.NewsDetailFragment;
import ru.beltenix.deltaauto.ui.main.news_actions.detail.NewsDetailFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.news_actions.detail.NewsDetailModule_ContributeNewsDetailFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.news_actions.detail.NewsDetailViewModel;
import ru.beltenix.deltaauto.ui.main.news_actions.detail.NewsDetailViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.news_actions.list.NewsActionsFragment;
import ru.beltenix.deltaauto.ui.main.news_actions.list.NewsActionsFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.news_actions.list.NewsActionsModule_ContributeNewsActionsFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.news_actions.list.NewsActionsViewModel;
import ru.beltenix.deltaauto.ui.main.news_actions.list.NewsActionsViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.refill.card.RefillCardFragment;
import ru.beltenix.deltaauto.ui.main.refill.card.RefillCardFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.refill.card.RefillCardModule_ContributeRefillCardFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.refill.card.RefillCardViewModel;
import ru.beltenix.deltaauto.ui.main.refill.card.RefillCardViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.refill.main.RefillMainFragment;
import ru.beltenix.deltaauto.ui.main.refill.main.RefillMainFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.refill.main.RefillMainModule_ContributeRefillMainFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.settings.CarIconChooserFragment;
import ru.beltenix.deltaauto.ui.main.settings.CarIconChooserFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.settings.ChangePasswordFragment;
import ru.beltenix.deltaauto.ui.main.settings.ChangePasswordFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.settings.SettingsFragment;
import ru.beltenix.deltaauto.ui.main.settings.SettingsFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.settings.SettingsModule_ContributeCarIconChooserFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.settings.SettingsModule_ContributeChangePasswordFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.settings.SettingsModule_ContributeSettingsFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.settings.SettingsViewModel;
import ru.beltenix.deltaauto.ui.main.settings.SettingsViewModel_Factory;
import ru.beltenix.deltaauto.ui.main.statistic.StatisticFragment;
import ru.beltenix.deltaauto.ui.main.statistic.StatisticFragment_MembersInjector;
import ru.beltenix.deltaauto.ui.main.statistic.StatisticModule_ContributeStatisticFragment$app_prodRelease;
import ru.beltenix.deltaauto.ui.main.statistic.StatisticViewModel;
import ru.beltenix.deltaauto.ui.main.statistic.StatisticViewModel_Factory;
import ru.beltenix.deltaauto.utils.NetworkUtil;
import ru.beltenix.deltaauto.utils.NetworkUtil_Factory;
import ru.beltenix.domain.interactors.ObjectInteractor;
import ru.beltenix.domain.interactors.ObjectInteractor_Factory;
import ru.beltenix.domain.interactors.UserInteractor;
import ru.beltenix.domain.interactors.UserInteractor_Factory;
import ru.beltenix.domain.interfaces.ObjectRepository;
import ru.beltenix.domain.interfaces.UserRepository;

/**
 * The unchecked suppression covers the raw Provider casts used when typed providers go into maps
 * and DoubleCheck wrappers. The constructor is private, so instances come only from Builder. Every
 * field below is assigned once, inside initialize, and is afterwards only read, both here and by
 * the inner subcomponent classes.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Returns the very App instance given to the builder on every get(); the context provider is
   * derived from it.
   */
  private Provider<App> seedInstanceProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() goes back to the context factory. The memoized
   * providers that take it read it only when they are first built, while NetworkUtil and several
   * ViewModel providers read it on every creation.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Memoized. The first get() builds the storage, and every later get() returns that same object.
   * Callers include the App itself, the messaging service, the OkHttp client, the API selector and
   * most ViewModel providers.
   */
  private Provider<PreferenceStorage> providesPreferenceStorageProvider;

  /**
   * Takes the preference storage provider, so the first request for the client also forces the
   * storage to be built, if it was not built already.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * One Gson is shared by Retrofit and by the mock API, so both parse with the same configuration.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Built once from the memoized client and Gson; the real and mock API providers both receive
   * this same provider and so share one Retrofit.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * The real API, built once from Retrofit. Nothing is created until some get() reaches it.
   */
  private Provider<DeltaApi> provideRealApiProvider;

  /**
   * The mock API, built once from Retrofit, the context and Gson. Like the real API, it is created
   * lazily on first request.
   */
  private Provider<DeltaApiMock> provideMockApiProvider;

  /**
   * The DeltaApiGet used by both repositories. It is computed on its first get() from the real API
   * provider, the mock API provider and preference storage, and then kept for the component's
   * lifetime.
   */
  private Provider<DeltaApiGet> provideApiProvider;

  /**
   * One database per component. It is opened from the context on first request and shared by both
   * repositories.
   */
  private Provider<HcbDatabase> provideDatabaseProvider;

  /**
   * Unscoped: every get() would make a new UserRepositoryImpl. In this class it is read only
   * through the DoubleCheck wrapper below, which limits it to one instance.
   */
  private Provider<UserRepositoryImpl> userRepositoryImplProvider;

  /**
   * The app-wide UserRepository. Interactors in both activity subcomponents are built over this
   * provider, so every screen talks to the same repository object.
   */
  private Provider<UserRepository> bindUserRepositoryProvider;

  /**
   * Unscoped like the user repository factory; it is reached only through the memoizing wrapper
   * below.
   */
  private Provider<ObjectRepositoryImpl> objectRepositoryImplProvider;

  /**
   * The app-wide ObjectRepository. It is shared the same way as the user repository, through fresh
   * ObjectInteractor instances in each activity subcomponent.
   */
  private Provider<ObjectRepository> bindObjectRepositoryProvider;

  /**
   * Each get() returns a new MainActivity subcomponent builder. The provider is registered under
   * MainActivity.class in every injector map of this class, including the maps of nested
   * subcomponents.
   */
  private Provider<
          ActivityBindingModule_MainActivity$app_prodRelease.MainActivitySubcomponent.Builder>
      mainActivitySubcomponentBuilderProvider;

  /**
   * Each get() returns a new AuthActivity builder; it is registered under AuthActivity.class in
   * the same maps.
   */
  private Provider<
          ActivityBindingModule_AuthActivity$app_prodRelease.AuthActivitySubcomponent.Builder>
      authActivitySubcomponentBuilderProvider;

  /**
   * Each get() returns a new builder for the messaging service subcomponent. Its map key is
   * MyFirebaseMessagingService.class, which the Service injector resolves.
   */
  private Provider<
          ServiceBuilderModule_ContributeMyFirebaseMessagingService$app_prodRelease
              .MyFirebaseMessagingServiceSubcomponent.Builder>
      myFirebaseMessagingServiceSubcomponentBuilderProvider;

  /**
   * Reached only from Builder.build(), after the seed App has been checked. The AppModule passed
   * in is never null here, because build() substitutes a default one.
   */
  private DaggerAppComponent(AppModule appModuleParam, App appParam) {

    initialize(appModuleParam, appParam);
  }

  /**
   * The only way to create a component. The caller must pass the App to seedInstance before
   * calling build().
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new three-entry map on every call; 3 is the size hint passed to MapBuilder. All five
   * application-level dispatching injectors share these keys, and none of the keys is a broadcast
   * receiver or content provider class. The raw (Provider) casts are needed because Provider is
   * invariant in its type argument: a Provider of a concrete subcomponent Builder cannot otherwise
   * stand where a Provider of AndroidInjector.Factory is declared.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(AuthActivity.class, (Provider) authActivitySubcomponentBuilderProvider)
        .put(
            MyFirebaseMessagingService.class,
            (Provider) myFirebaseMessagingServiceSubcomponentBuilderProvider)
        .build();
  }

  /**
   * The activity dispatcher maps an activity's runtime class to a subcomponent builder. For
   * example, a MainActivity instance is matched by its class, a new builder is obtained, seeded
   * and built, and the resulting impl injects it. The empty second map means there are no bindings
   * keyed by class name.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
  }

  /**
   * The receiver dispatcher is built from the same three keys as every other application-level
   * injector.
   */
  private DispatchingAndroidInjector<BroadcastReceiver>
      getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
  }

  /**
   * Fragment here is android.app.Fragment, the framework type imported at the top, not the
   * androidx one. Support fragments are handled by the activity subcomponents.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
  }

  /**
   * The service dispatcher is the path by which MyFirebaseMessagingService reaches its
   * subcomponent through the shared map.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
  }

  /**
   * The content-provider dispatcher is built from the same map as the others and so holds the same
   * three keys.
   */
  private DispatchingAndroidInjector<ContentProvider>
      getDispatchingAndroidInjectorOfContentProvider() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
  }

  /**
   * Order matters here. Each Factory.create or DoubleCheck.provider call captures the field values
   * as they are at that moment, so a provider must be assigned before anything that takes it. If
   * provideRetrofitProvider moved below provideRealApiProvider, for instance, the API factory
   * would be handed null. The three builder providers come first, but they are read only later,
   * when maps are built.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final App appParam) {
    // An anonymous provider, so no builder exists until an activity is actually injected. Each
    // call creates one, which means two MainActivity instances injected one after the other get
    // two separate subcomponents, each with its own ViewModel providers.
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_MainActivity$app_prodRelease.MainActivitySubcomponent
            .Builder>() {
          @Override
          public ActivityBindingModule_MainActivity$app_prodRelease.MainActivitySubcomponent.Builder
              get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    // Same pattern for AuthActivity: one new builder, and so one new subcomponent, per injected
    // instance.
    this.authActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_AuthActivity$app_prodRelease.AuthActivitySubcomponent
            .Builder>() {
          @Override
          public ActivityBindingModule_AuthActivity$app_prodRelease.AuthActivitySubcomponent.Builder
              get() {
            return new AuthActivitySubcomponentBuilder();
          }
        };
    // Each injected messaging service instance gets its own builder, and from it its own
    // subcomponent.
    this.myFirebaseMessagingServiceSubcomponentBuilderProvider =
        new Provider<
            ServiceBuilderModule_ContributeMyFirebaseMessagingService$app_prodRelease
                .MyFirebaseMessagingServiceSubcomponent.Builder>() {
          @Override
          public ServiceBuilderModule_ContributeMyFirebaseMessagingService$app_prodRelease
                  .MyFirebaseMessagingServiceSubcomponent.Builder
              get() {
            return new MyFirebaseMessagingServiceSubcomponentBuilder();
          }
        };

    // Wraps the seed App so it can feed factories that expect a Provider.
    this.seedInstanceProvider = InstanceFactory.create(appParam);
    // Must follow seedInstanceProvider, which it captures. Every provider below that needs a
    // Context depends on this field already being set.
    this.provideContextProvider =
        AppModule_ProvideContextFactory.create(appModuleParam, seedInstanceProvider);

    // No storage is created at this point. DoubleCheck defers the factory call to the first get()
    // and then returns the cached result, so storage is created once even if two threads ask at
    // the same time.
    this.providesPreferenceStorageProvider =
        DoubleCheck.provider(
            AppModule_ProvidesPreferenceStorageFactory.create(
                appModuleParam, provideContextProvider));

    // Assigned after the storage provider, which it captures. The client is built at most once.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            AppModule_ProvideOkHttpClientFactory.create(
                appModuleParam, providesPreferenceStorageProvider));

    // Gson needs only the module, so it can be placed anywhere before the Retrofit and mock API
    // providers.
    this.provideGsonProvider =
        DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModuleParam));

    // Needs both the client and Gson providers already assigned. A single Retrofit instance backs
    // every API object.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(
                appModuleParam, provideOkHttpClientProvider, provideGsonProvider));

    // Wraps the real API so that it is built once, and only when something requests it.
    this.provideRealApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideRealApiFactory.create(appModuleParam, provideRetrofitProvider));

    // Captures the Retrofit, context and Gson providers. All three must already be set, which is
    // why this comes after them.
    this.provideMockApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideMockApiFactory.create(
                appModuleParam, provideRetrofitProvider, provideContextProvider, provideGsonProvider));

    // Receives providers rather than instances, so whichever of the real or mock API the selection
    // uses is the only one that gets built. The result is cached after the first get(), so any
    // choice driven by preference storage is made once per component.
    this.provideApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideApiFactory.create(
                appModuleParam,
                provideRealApiProvider,
                    provideMockApiProvider,
                providesPreferenceStorageProvider));

    // Captures the context provider. Like the others, the database is created on first request,
    // not here.
    this.provideDatabaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideDatabaseFactory.create(appModuleParam, provideContextProvider));

    // Needs the memoized API and database providers, so the repository receives the single API and
    // the single database.
    this.userRepositoryImplProvider =
        UserRepositoryImpl_Factory.create(provideApiProvider, provideDatabaseProvider);

    // The raw cast turns the implementation provider into a Provider of the interface. Wrapping it
    // in DoubleCheck is what makes the user repository a single instance.
    this.bindUserRepositoryProvider = DoubleCheck.provider((Provider) userRepositoryImplProvider);

    // Built from the same API and database providers as the user repository, so both repositories
    // share those objects.
    this.objectRepositoryImplProvider =
        ObjectRepositoryImpl_Factory.create(provideApiProvider, provideDatabaseProvider);

    // This is the last assignment. After it, every app-level provider that the activity
    // subcomponents read is in place.
    this.bindObjectRepositoryProvider = DoubleCheck.provider((Provider) objectRepositoryImplProvider);
  }

  /**
   * Called once the application exists. It fills the App's fields before activities or services
   * can be dispatched through it.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * The five dispatching injectors are set first, then the injected flag, then preference storage.
   * The storage get() here is often its first use, in which case it is the call that creates the
   * single storage instance.
   */
  private App injectApp(App instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(
        instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, getDispatchingAndroidInjectorOfContentProvider());
    // Sets the library's injected flag on the application, which the library checks so the
    // application's injection does not run twice.
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    // Calling get() on the memoized provider means the App holds the same storage object that the
    // API, the client and the ViewModels receive.
    App_MembersInjector.injectPreferenceStorage(instance, providesPreferenceStorageProvider.get());
    return instance;
  }

  /**
   * Collects the single required input, the App. No method of this class assigns appModule, so
   * build() always falls back to a new AppModule.
   */
  private static final class Builder extends AppComponent.Builder {
    private App seedInstance;

    private AppModule appModule;

    private Builder() {}

      /**
       * checkNotNull throws a NullPointerException on a null App. A second call replaces the first
       * value.
       */
      @Override
      public void seedInstance(App instance) {
          this.seedInstance = Preconditions.checkNotNull(instance);
      }

      /**
       * Fills in the default module first, then checks the seed. Calling build() without
       * seedInstance therefore fails before any component is created.
       */
      @Override
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Throws an IllegalStateException naming App if seedInstance was never called.
      Preconditions.checkBuilderRequirement(seedInstance, App.class);
      return new DaggerAppComponent(appModule, seedInstance);
    }
  }

  /**
   * This is an inner (non-static) class, so the impl it builds can read the outer component's
   * providers directly. The library's Builder.create(instance) calls seedInstance and then build,
   * which is how the dispatcher uses it.
   */
  private final class MainActivitySubcomponentBuilder
      extends ActivityBindingModule_MainActivity$app_prodRelease.MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    MainActivitySubcomponentBuilder() {}

      @Override
      public void seedInstance(MainActivity instance) {
          // Stores the activity being injected; a null instance is rejected at once with a
          // NullPointerException.
          this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
    public ActivityBindingModule_MainActivity$app_prodRelease.MainActivitySubcomponent build() {
      // Fails with an IllegalStateException if no activity was seeded, so an impl is never built
      // without one.
      Preconditions.checkBuilderRequirement(seedInstance, MainActivity.class);
      return new MainActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Works like the MainActivity builder, but for AuthActivity. Each builder is used for one
   * injection.
   */
  private final class AuthActivitySubcomponentBuilder
      extends ActivityBindingModule_AuthActivity$app_prodRelease.AuthActivitySubcomponent.Builder {
    private AuthActivity seedInstance;

    AuthActivitySubcomponentBuilder() {}

      @Override
      public void seedInstance(AuthActivity instance) {
          // Stores the AuthActivity being injected; a null is rejected at once, so build() never
          // sees one.
          this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
    public ActivityBindingModule_AuthActivity$app_prodRelease.AuthActivitySubcomponent build() {
      // Throws an IllegalStateException if build() runs before seedInstance, so no AuthActivity
      // impl exists without a seeded activity.
      Preconditions.checkBuilderRequirement(seedInstance, AuthActivity.class);
      return new AuthActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * The builder for the messaging service subcomponent. The dispatcher seeds it with the service
   * instance and builds it in a single create call.
   */
  private final class MyFirebaseMessagingServiceSubcomponentBuilder
      extends ServiceBuilderModule_ContributeMyFirebaseMessagingService$app_prodRelease
          .MyFirebaseMessagingServiceSubcomponent.Builder {
    private MyFirebaseMessagingService seedInstance;

    MyFirebaseMessagingServiceSubcomponentBuilder() {}

      @Override
      public void seedInstance(MyFirebaseMessagingService instance) {
          // The service instance is required; a null is rejected at once with a
          // NullPointerException.
          this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
    public ServiceBuilderModule_ContributeMyFirebaseMessagingService$app_prodRelease
            .MyFirebaseMessagingServiceSubcomponent
        build() {
      // Throws an IllegalStateException if no service was seeded before build().
      Preconditions.checkBuilderRequirement(seedInstance, MyFirebaseMessagingService.class);
      return new MyFirebaseMessagingServiceSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Per-activity graph for MainActivity. It adds interactor and ViewModel providers on top of the
   * app-level objects, plus builder providers for the fifteen fragments hosted under it. Because
   * the class is inner, its own inner fragment classes reach both this object's getters and the
   * outer component's fields.
   */
  private final class MainActivitySubcomponentImpl
      implements ActivityBindingModule_MainActivity$app_prodRelease.MainActivitySubcomponent {
    /**
     * Unscoped. Each ViewModel creation gets its own UserInteractor, while all of them share the
     * one repository behind bindUserRepositoryProvider.
     */
    private Provider<UserInteractor> userInteractorProvider;

    /**
     * Unscoped, over the single object repository. For example, CarViewModel and LocationViewModel
     * each receive a separate ObjectInteractor, and both wrap the same ObjectRepositoryImpl.
     */
    private Provider<ObjectInteractor> objectInteractorProvider;

    /**
     * None of the ViewModel providers in this class is wrapped in DoubleCheck, so every get()
     * builds a new ViewModel with new interactors.
     */
    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MenuViewModel> menuViewModelProvider;

    private Provider<HistoryViewModel> historyViewModelProvider;

    /**
     * Unscoped; every CarViewModel creation builds a fresh NetworkUtil from the context.
     */
    private Provider<NetworkUtil> networkUtilProvider;

    private Provider<CarViewModel> carViewModelProvider;

    private Provider<LocationViewModel> locationViewModelProvider;

    private Provider<EmergencyViewModel> emergencyViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<AutoStartOptionsViewModel> autoStartOptionsViewModelProvider;

    private Provider<RefillCardViewModel> refillCardViewModelProvider;

    private Provider<StatisticViewModel> statisticViewModelProvider;

    private Provider<NewsActionsViewModel> newsActionsViewModelProvider;

    private Provider<NewsDetailViewModel> newsDetailViewModelProvider;

    private Provider<ComfortViewModel> comfortViewModelProvider;

    /**
     * The fragment builder providers follow the same pattern as the activity ones: a new builder
     * per injection, registered under the fragment's class in this subcomponent's map.
     */
    private Provider<MenuModule_ContributeMenuFragment$app_prodRelease.MenuFragmentSubcomponent.Builder>
        menuFragmentSubcomponentBuilderProvider;

    private Provider<HistoryModule_ContributeHistoryFragment$app_prodRelease.HistoryFragmentSubcomponent.Builder>
        historyFragmentSubcomponentBuilderProvider;

    private Provider<CarModule_ContributeCarFragment$app_prodRelease.CarFragmentSubcomponent.Builder>
        carFragmentSubcomponentBuilderProvider;

    private Provider<LocationModule_ContributeLocationFragment$app_prodRelease.LocationFragmentSubcomponent.Builder>
        locationFragmentSubcomponentBuilderProvider;

    private Provider<EmergencyModule_ContributeEmergencyFragment$app_prodRelease.EmergencyFragmentSubcomponent.Builder>
        emergencyFragmentSubcomponentBuilderProvider;

    private Provider<SettingsModule_ContributeSettingsFragment$app_prodRelease.SettingsFragmentSubcomponent.Builder>
        settingsFragmentSubcomponentBuilderProvider;

    private Provider<SettingsModule_ContributeCarIconChooserFragment$app_prodRelease.CarIconChooserFragmentSubcomponent.Builder>
        carIconChooserFragmentSubcomponentBuilderProvider;

    private Provider<SettingsModule_ContributeChangePasswordFragment$app_prodRelease.ChangePasswordFragmentSubcomponent.Builder>
        changePasswordFragmentSubcomponentBuilderProvider;

    private Provider<AutoStartOptionsModule_ContributeAutoStartOptionsFragment$app_prodRelease.AutoStartOptionsFragmentSubcomponent.Builder>
        autoStartOptionsFragmentSubcomponentBuilderProvider;

    private Provider<RefillMainModule_ContributeRefillMainFragment$app_prodRelease.RefillMainFragmentSubcomponent.Builder>
        refillMainFragmentSubcomponentBuilderProvider;

    private Provider<RefillCardModule_ContributeRefillCardFragment$app_prodRelease.RefillCardFragmentSubcomponent.Builder>
        refillCardFragmentSubcomponentBuilderProvider;

    private Provider<StatisticModule_ContributeStatisticFragment$app_prodRelease.StatisticFragmentSubcomponent.Builder>
        statisticFragmentSubcomponentBuilderProvider;

    private Provider<NewsActionsModule_ContributeNewsActionsFragment$app_prodRelease.NewsActionsFragmentSubcomponent.Builder>
        newsActionsFragmentSubcomponentBuilderProvider;

    private Provider<NewsDetailModule_ContributeNewsDetailFragment$app_prodRelease.NewsDetailFragmentSubcomponent.Builder>
        newsDetailFragmentSubcomponentBuilderProvider;

    private Provider<ComfortModule_ContributeComfortFragment$app_prodRelease.ComfortFragmentSubcomponent.Builder>
        comfortFragmentSubcomponentBuilderProvider;

    /**
     * Does nothing besides initialize, so the subcomponent is fully wired as soon as it is
     * constructed.
     */
    @SuppressWarnings("unchecked")
    private MainActivitySubcomponentImpl(MainActivity mainActivityParam) {

      initialize(mainActivityParam);
    }

    /**
     * Builder providers come first, then interactors, then ViewModels. The ViewModel factories
     * capture the interactor provider fields, so the interactors must be assigned before them, or
     * null would be captured.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity mainActivityParam) {
      // Inside the anonymous provider, MenuFragmentSubcomponentBuilder is created as an inner
      // class of this subcomponent, so the fragment later uses this activity's dispatcher and
      // ViewModel factory.
      this.menuFragmentSubcomponentBuilderProvider =
          new Provider<
              MenuModule_ContributeMenuFragment$app_prodRelease.MenuFragmentSubcomponent.Builder>() {
            @Override
            public MenuModule_ContributeMenuFragment$app_prodRelease.MenuFragmentSubcomponent
                    .Builder
                get() {
              return new MenuFragmentSubcomponentBuilder();
            }
          };
      // Each HistoryFragment injection gets its own builder from this provider.
      this.historyFragmentSubcomponentBuilderProvider =
          new Provider<
              HistoryModule_ContributeHistoryFragment$app_prodRelease.HistoryFragmentSubcomponent
                  .Builder>() {
            @Override
            public HistoryModule_ContributeHistoryFragment$app_prodRelease.HistoryFragmentSubcomponent
                    .Builder
                get() {
              return new HistoryFragmentSubcomponentBuilder();
            }
          };
      // Supplies a new CarFragment builder for each injection.
      this.carFragmentSubcomponentBuilderProvider =
          new Provider<
              CarModule_ContributeCarFragment$app_prodRelease.CarFragmentSubcomponent.Builder>() {
            @Override
            public CarModule_ContributeCarFragment$app_prodRelease.CarFragmentSubcomponent.Builder
                get() {
              return new CarFragmentSubcomponentBuilder();
            }
          };
      // Supplies a new LocationFragment builder for each injection.
      this.locationFragmentSubcomponentBuilderProvider =
          new Provider<
              LocationModule_ContributeLocationFragment$app_prodRelease.LocationFragmentSubcomponent
                  .Builder>() {
            @Override
            public LocationModule_ContributeLocationFragment$app_prodRelease
                    .LocationFragmentSubcomponent.Builder
                get() {
              return new LocationFragmentSubcomponentBuilder();
            }
          };
      // Supplies a new EmergencyFragment builder for each injection.
      this.emergencyFragmentSubcomponentBuilderProvider =
          new Provider<
              EmergencyModule_ContributeEmergencyFragment$app_prodRelease.EmergencyFragmentSubcomponent
                  .Builder>() {
            @Override
            public EmergencyModule_ContributeEmergencyFragment$app_prodRelease
                    .EmergencyFragmentSubcomponent.Builder
                get() {
              return new EmergencyFragmentSubcomponentBuilder();
            }
          };
      // Supplies a new SettingsFragment builder for each injection.
      this.settingsFragmentSubcomponentBuilderProvider =
          new Provider<
              SettingsModule_ContributeSettingsFragment$app_prodRelease.SettingsFragmentSubcomponent
                  .Builder>() {
            @Override
            public SettingsModule_ContributeSettingsFragment$app_prodRelease
                    .SettingsFragmentSubcomponent.Builder
                get() {
              return new SettingsFragmentSubcomponentBuilder();
            }
          };
      // The CarIconChooserFragment builder comes from the SettingsModule-declared subcomponent,
      // the same as the settings and change-password fragments.
      this.carIconChooserFragmentSubcomponentBuilderProvider =
          new Provider<
              SettingsModule_ContributeCarIconChooserFragment$app_prodRelease
                  .CarIconChooserFragmentSubcomponent.Builder>() {
            @Override
            public SettingsModule_ContributeCarIconChooserFragment$app_prodRelease
                    .CarIconChooserFragmentSubcomponent.Builder
                get() {
              return new CarIconChooserFragmentSubcomponentBuilder();
            }
          };
      // Supplies a new ChangePasswordFragment builder for each injection.
      this.changePasswordFragmentSubcomponentBuilderProvider =
          new Provider<
              SettingsModule_ContributeChangePasswordFragment$app_prodRelease
                  .ChangePasswordFragmentSubcomponent.Builder>() {
            @Override
            public SettingsModule_ContributeChangePasswordFragment$app_prodRelease
                    .ChangePasswordFragmentSubcomponent.Builder
                get() {
              return new ChangePasswordFragmentSubcomponentBuilder();
            }
          };
      // Supplies a new AutoStartOptionsFragment builder for each injection.
      this.autoStartOptionsFragmentSubcomponentBuilderProvider =
          new Provider<
              AutoStartOptionsModule_ContributeAutoStartOptionsFragment$app_prodRelease
                  .AutoStartOptionsFragmentSubcomponent.Builder>() {
            @Override
            public AutoStartOptionsModule_ContributeAutoStartOptionsFragment$app_prodRelease
                    .AutoStartOptionsFragmentSubcomponent.Builder
                get() {
              return new AutoStartOptionsFragmentSubcomponentBuilder();
            }
          };
      // Supplies a new RefillMainFragment builder for each injection.
      this.refillMainFragmentSubcomponentBuilderProvider =
          new Provider<
              RefillMainModule_ContributeRefillMainFragment$app_prodRelease
                  .RefillMainFragmentSubcomponent.Builder>() {
            @Override
            public RefillMainModule_ContributeRefillMainFragment$app_prodRelease
                    .RefillMainFragmentSubcomponent.Builder
                get() {
              return new RefillMainFragmentSubcomponentBuilder();
            }
          };
      // Supplies a new RefillCardFragment builder for each injection.
      this.refillCardFragmentSubcomponentBuilderProvider =
          new Provider<
              RefillCardModule_ContributeRefillCardFragment$app_prodRelease
                  .RefillCardFragmentSubcomponent.Builder>() {
            @Override
            public RefillCardModule_ContributeRefillCardFragment$app_prodRelease
                    .RefillCardFragmentSubcomponent.Builder
                get() {
              return new RefillCardFragmentSubcomponentBuilder();
            }
          };
      // Supplies a new StatisticFragment builder for each injection.
      this.statisticFragmentSubcomponentBuilderProvider =
          new Provider<
              StatisticModule_ContributeStatisticFragment$app_prodRelease
                  .StatisticFragmentSubcomponent.Builder>() {
            @Override
            public StatisticModule_ContributeStatisticFragment$app_prodRelease
                    .StatisticFragmentSubcomponent.Builder
                get() {
              return new StatisticFragmentSubcomponentBuilder();
            }
          };
      // Supplies a new NewsActionsFragment builder for each injection.
      this.newsActionsFragmentSubcomponentBuilderProvider =
          new Provider<
              NewsActionsModule_ContributeNewsActionsFragment$app_prodRelease
                  .NewsActionsFragmentSubcomponent.Builder>() {
            @Override
            public NewsActionsModule_ContributeNewsActionsFragment$app_prodRelease
                    .NewsActionsFragmentSubcomponent.Builder
                get() {
              return new NewsActionsFragmentSubcomponentBuilder();
            }
          };
      // Supplies a new NewsDetailFragment builder for each injection.
      this.newsDetailFragmentSubcomponentBuilderProvider =
          new Provider<
              NewsDetailModule_ContributeNewsDetailFragment$app_prodRelease
                  .NewsDetailFragmentSubcomponent.Builder>() {
            @Override
            public NewsDetailModule_ContributeNewsDetailFragment$app_prodRelease
                    .NewsDetailFragmentSubcomponent.Builder
                get() {
              return new NewsDetailFragmentSubcomponentBuilder();
            }
          };
      // This is the last builder provider. All fifteen fragment builder providers must be set
      // before getMapOfClassOfAndProviderOfFactoryOf runs, which happens only after this
      // constructor returns.
      this.comfortFragmentSubcomponentBuilderProvider =
          new Provider<
              ComfortModule_ContributeComfortFragment$app_prodRelease.ComfortFragmentSubcomponent
                  .Builder>() {
            @Override
            public ComfortModule_ContributeComfortFragment$app_prodRelease
                    .ComfortFragmentSubcomponent.Builder
                get() {
              return new ComfortFragmentSubcomponentBuilder();
            }
          };

      // Reads the outer component's memoized repository, which was set in its initialize long
      // before any activity subcomponent exists.
      this.userInteractorProvider = UserInteractor_Factory.create(bindUserRepositoryProvider);

      this.objectInteractorProvider = ObjectInteractor_Factory.create(bindObjectRepositoryProvider);

      // MainViewModel takes both interactors and the shared preference storage.
      this.mainViewModelProvider =
          MainViewModel_Factory.create(
              userInteractorProvider, objectInteractorProvider, providesPreferenceStorageProvider);

      // MenuViewModel needs only the user interactor and preference storage.
      this.menuViewModelProvider =
          MenuViewModel_Factory.create(userInteractorProvider, providesPreferenceStorageProvider);

      // HistoryViewModel takes the context provider too. That provider is unscoped, so each new
      // HistoryViewModel triggers a fresh context request.
      this.historyViewModelProvider =
          HistoryViewModel_Factory.create(
              objectInteractorProvider, providesPreferenceStorageProvider, provideContextProvider);

      // Must be assigned before carViewModelProvider, which captures it.
      this.networkUtilProvider = NetworkUtil_Factory.create(provideContextProvider);

      // CarViewModel is the only ViewModel here that takes NetworkUtil. Its arguments are two
      // interactors, preference storage and the network helper, in that order.
      this.carViewModelProvider =
          CarViewModel_Factory.create(
              objectInteractorProvider,
              userInteractorProvider,
              providesPreferenceStorageProvider,
              networkUtilProvider);

      // LocationViewModel takes the object interactor and preference storage.
      this.locationViewModelProvider =
          LocationViewModel_Factory.create(
              objectInteractorProvider, providesPreferenceStorageProvider);

      // EmergencyViewModel uses the same three inputs as MainViewModel: both interactors and
      // storage.
      this.emergencyViewModelProvider =
          EmergencyViewModel_Factory.create(
              userInteractorProvider, objectInteractorProvider, providesPreferenceStorageProvider);

      // Settings takes its arguments in a different order, storage first, so keep this order if
      // the constructor changes.
      this.settingsViewModelProvider =
          SettingsViewModel_Factory.create(
              providesPreferenceStorageProvider, userInteractorProvider, objectInteractorProvider);

      // AutoStartOptionsViewModel takes the object interactor, storage and context.
      this.autoStartOptionsViewModelProvider =
          AutoStartOptionsViewModel_Factory.create(
              objectInteractorProvider, providesPreferenceStorageProvider, provideContextProvider);

      // RefillCardViewModel takes only the object interactor. It receives no preference storage.
      this.refillCardViewModelProvider =
          RefillCardViewModel_Factory.create(objectInteractorProvider);

      // StatisticViewModel takes the object interactor, storage and context, like History and
      // AutoStartOptions.
      this.statisticViewModelProvider =
          StatisticViewModel_Factory.create(
              objectInteractorProvider, providesPreferenceStorageProvider, provideContextProvider);

      // NewsActionsViewModel and NewsDetailViewModel are both built from the user interactor and
      // storage.
      this.newsActionsViewModelProvider =
          NewsActionsViewModel_Factory.create(
              userInteractorProvider, providesPreferenceStorageProvider);

      this.newsDetailViewModelProvider =
          NewsDetailViewModel_Factory.create(
              userInteractorProvider, providesPreferenceStorageProvider);

      // ComfortViewModel takes the object interactor and storage. This is the last ViewModel
      // provider assigned.
      this.comfortViewModelProvider =
          ComfortViewModel_Factory.create(
              objectInteractorProvider, providesPreferenceStorageProvider);
    }

    /**
     * Entry point used by the dispatcher once this subcomponent is built for a MainActivity.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    /**
     * Eighteen entries: the three app-level keys plus the fifteen fragments of this activity. The
     * parent keys are repeated here, so a dispatcher built from this map can still resolve
     * activities and the service. A new map is built on each call.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(18)
          .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
          .put(AuthActivity.class, (Provider) authActivitySubcomponentBuilderProvider)
          .put(
              MyFirebaseMessagingService.class,
              (Provider) myFirebaseMessagingServiceSubcomponentBuilderProvider)
          .put(MenuFragment.class, (Provider) menuFragmentSubcomponentBuilderProvider)
          .put(HistoryFragment.class, (Provider) historyFragmentSubcomponentBuilderProvider)
          .put(CarFragment.class, (Provider) carFragmentSubcomponentBuilderProvider)
          .put(LocationFragment.class, (Provider) locationFragmentSubcomponentBuilderProvider)
          .put(EmergencyFragment.class, (Provider) emergencyFragmentSubcomponentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentBuilderProvider)
          .put(
              CarIconChooserFragment.class,
              (Provider) carIconChooserFragmentSubcomponentBuilderProvider)
          .put(
              ChangePasswordFragment.class,
              (Provider) changePasswordFragmentSubcomponentBuilderProvider)
          .put(
              AutoStartOptionsFragment.class,
              (Provider) autoStartOptionsFragmentSubcomponentBuilderProvider)
          .put(RefillMainFragment.class, (Provider) refillMainFragmentSubcomponentBuilderProvider)
          .put(RefillCardFragment.class, (Provider) refillCardFragmentSubcomponentBuilderProvider)
          .put(StatisticFragment.class, (Provider) statisticFragmentSubcomponentBuilderProvider)
          .put(
              NewsActionsFragment.class,
              (Provider) newsActionsFragmentSubcomponentBuilderProvider)
          .put(
              NewsDetailFragment.class,
              (Provider) newsDetailFragmentSubcomponentBuilderProvider)
          .put(ComfortFragment.class, (Provider) comfortFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * The androidx dispatcher. It serves the activity's support fragments and is also handed to
     * every fragment below as its child-fragment injector, so nested fragments resolve against the
     * same eighteen keys.
     */
    private DispatchingAndroidInjector<androidx.fragment.app.Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * A framework-Fragment dispatcher built from the same map. It is the one handed to
     * MainActivity as its framework fragment injector.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment2() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Both fragment injectors are set before the ViewModel factory. Each getter builds its own
     * dispatcher and map, so the activity's objects are not shared with those given to its
     * fragments.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      // A new ViewModelFactory is created for this activity, and each fragment injected below
      // receives another new one.
      MainActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    /**
     * Thirteen ViewModel classes are listed. RefillMainFragment is also given a factory built from
     * this map, yet none of the keys is a RefillMain ViewModel class.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(13)
          .put(MainViewModel.class, (Provider) mainViewModelProvider)
          .put(MenuViewModel.class, (Provider) menuViewModelProvider)
          .put(HistoryViewModel.class, (Provider) historyViewModelProvider)
          .put(CarViewModel.class, (Provider) carViewModelProvider)
          .put(LocationViewModel.class, (Provider) locationViewModelProvider)
          .put(EmergencyViewModel.class, (Provider) emergencyViewModelProvider)
          .put(SettingsViewModel.class, (Provider) settingsViewModelProvider)
          .put(AutoStartOptionsViewModel.class, (Provider) autoStartOptionsViewModelProvider)
          .put(RefillCardViewModel.class, (Provider) refillCardViewModelProvider)
          .put(StatisticViewModel.class, (Provider) statisticViewModelProvider)
          .put(NewsActionsViewModel.class, (Provider) newsActionsViewModelProvider)
          .put(NewsDetailViewModel.class, (Provider) newsDetailViewModelProvider)
          .put(ComfortViewModel.class, (Provider) comfortViewModelProvider)
          .build();
    }

    /**
     * Builds a new map and factory on every call. The ViewModel providers inside are shared, but
     * each of them creates a new instance per get().
     */
    private ViewModelFactory getViewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Like every fragment builder here, it seeds one fragment, checks that seed in build() and
     * returns an impl inner to this activity subcomponent.
     */
    private final class MenuFragmentSubcomponentBuilder
        extends MenuModule_ContributeMenuFragment$app_prodRelease.MenuFragmentSubcomponent
            .Builder {
      private MenuFragment seedInstance;

      MenuFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(MenuFragment instance) {
            // Rejects a null MenuFragment at once with a NullPointerException.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
      public MenuModule_ContributeMenuFragment$app_prodRelease.MenuFragmentSubcomponent build() {
        // Throws an IllegalStateException naming MenuFragment if the builder was never seeded.
        Preconditions.checkBuilderRequirement(seedInstance, MenuFragment.class);
        return new MenuFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Same builder pattern, for HistoryFragment.
     */
    private final class HistoryFragmentSubcomponentBuilder
        extends HistoryModule_ContributeHistoryFragment$app_prodRelease.HistoryFragmentSubcomponent
            .Builder {
      private HistoryFragment seedInstance;

      HistoryFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(HistoryFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
      public HistoryModule_ContributeHistoryFragment$app_prodRelease.HistoryFragmentSubcomponent
          build() {
        // Throws an IllegalStateException if no HistoryFragment was seeded.
        Preconditions.checkBuilderRequirement(seedInstance, HistoryFragment.class);
        return new HistoryFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Same builder pattern, for CarFragment.
     */
    private final class CarFragmentSubcomponentBuilder
        extends CarModule_ContributeCarFragment$app_prodRelease.CarFragmentSubcomponent.Builder {
      private CarFragment seedInstance;

      CarFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(CarFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
      public CarModule_ContributeCarFragment$app_prodRelease.CarFragmentSubcomponent build() {
        // Throws an IllegalStateException if no CarFragment was seeded.
        Preconditions.checkBuilderRequirement(seedInstance, CarFragment.class);
        return new CarFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Same builder pattern, for LocationFragment.
     */
    private final class LocationFragmentSubcomponentBuilder
        extends LocationModule_ContributeLocationFragment$app_prodRelease.LocationFragmentSubcomponent
            .Builder {
      private LocationFragment seedInstance;

      LocationFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(LocationFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
      public LocationModule_ContributeLocationFragment$app_prodRelease.LocationFragmentSubcomponent
          build() {
        Preconditions.checkBuilderRequirement(seedInstance, LocationFragment.class);
        return new LocationFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Same builder pattern, for EmergencyFragment.
     */
    private final class EmergencyFragmentSubcomponentBuilder
        extends EmergencyModule_ContributeEmergencyFragment$app_prodRelease.EmergencyFragmentSubcomponent
            .Builder {
      private EmergencyFragment seedInstance;

      EmergencyFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(EmergencyFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
        @Override
                        public EmergencyModule_ContributeEmergencyFragment$app_prodRelease
                        .EmergencyFragmentSubcomponent
                build() {
          Preconditions.checkBuilderRequirement(seedInstance, EmergencyFragment.class);
          return new EmergencyFragmentSubcomponentImpl(seedInstance);
        }
    }

    /**
     * Same builder pattern, for SettingsFragment.
     */
    private final class SettingsFragmentSubcomponentBuilder
        extends SettingsModule_ContributeSettingsFragment$app_prodRelease.SettingsFragmentSubcomponent
            .Builder {
      private SettingsFragment seedInstance;

      SettingsFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(SettingsFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
        @Override
                        public SettingsModule_ContributeSettingsFragment$app_prodRelease
                        .SettingsFragmentSubcomponent
                build() {
          Preconditions.checkBuilderRequirement(seedInstance, SettingsFragment.class);
          return new SettingsFragmentSubcomponentImpl(seedInstance);
        }
    }

    /**
     * Same builder pattern, for CarIconChooserFragment.
     */
    private final class CarIconChooserFragmentSubcomponentBuilder
        extends SettingsModule_ContributeCarIconChooserFragment$app_prodRelease
            .CarIconChooserFragmentSubcomponent.Builder {
      private CarIconChooserFragment seedInstance;

      CarIconChooserFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(CarIconChooserFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
        @Override
                        public SettingsModule_ContributeCarIconChooserFragment$app_prodRelease
                        .CarIconChooserFragmentSubcomponent
                build() {
          Preconditions.checkBuilderRequirement(seedInstance, CarIconChooserFragment.class);
          return new CarIconChooserFragmentSubcomponentImpl(seedInstance);
        }
    }

    /**
     * Same builder pattern, for ChangePasswordFragment.
     */
    private final class ChangePasswordFragmentSubcomponentBuilder
        extends SettingsModule_ContributeChangePasswordFragment$app_prodRelease
            .ChangePasswordFragmentSubcomponent.Builder {
      private ChangePasswordFragment seedInstance;

      ChangePasswordFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(ChangePasswordFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
        @Override
                        public SettingsModule_ContributeChangePasswordFragment$app_prodRelease
                                .ChangePasswordFragmentSubcomponent
                build() {
          Preconditions.checkBuilderRequirement(seedInstance, ChangePasswordFragment.class);
          return new ChangePasswordFragmentSubcomponentImpl(seedInstance);
        }
    }

    /**
     * Same builder pattern, for AutoStartOptionsFragment.
     */
    private final class AutoStartOptionsFragmentSubcomponentBuilder
        extends AutoStartOptionsModule_ContributeAutoStartOptionsFragment$app_prodRelease
            .AutoStartOptionsFragmentSubcomponent.Builder {
      private AutoStartOptionsFragment seedInstance;

      AutoStartOptionsFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(AutoStartOptionsFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
        @Override
                        public AutoStartOptionsModule_ContributeAutoStartOptionsFragment$app_prodRelease
                        .AutoStartOptionsFragmentSubcomponent
                build() {
          Preconditions.checkBuilderRequirement(seedInstance, AutoStartOptionsFragment.class);
          return new AutoStartOptionsFragmentSubcomponentImpl(seedInstance);
        }
    }

    /**
     * Same builder pattern, for RefillMainFragment.
     */
    private final class RefillMainFragmentSubcomponentBuilder
        extends RefillMainModule_ContributeRefillMainFragment$app_prodRelease
            .RefillMainFragmentSubcomponent.Builder {
      private RefillMainFragment seedInstance;

      RefillMainFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(RefillMainFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
        @Override
                        public RefillMainModule_ContributeRefillMainFragment$app_prodRelease
                                .RefillMainFragmentSubcomponent
                build() {
          Preconditions.checkBuilderRequirement(seedInstance, RefillMainFragment.class);
          return new RefillMainFragmentSubcomponentImpl(seedInstance);
        }
    }

    /**
     * Same builder pattern, for RefillCardFragment.
     */
    private final class RefillCardFragmentSubcomponentBuilder
        extends RefillCardModule_ContributeRefillCardFragment$app_prodRelease
            .RefillCardFragmentSubcomponent.Builder {
      private RefillCardFragment seedInstance;

      RefillCardFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(RefillCardFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
        @Override
                        public RefillCardModule_ContributeRefillCardFragment$app_prodRelease
                                .RefillCardFragmentSubcomponent
                build() {
          Preconditions.checkBuilderRequirement(seedInstance, RefillCardFragment.class);
          return new RefillCardFragmentSubcomponentImpl(seedInstance);
        }
    }

    /**
     * Same builder pattern, for StatisticFragment.
     */
    private final class StatisticFragmentSubcomponentBuilder
        extends StatisticModule_ContributeStatisticFragment$app_prodRelease
            .StatisticFragmentSubcomponent.Builder {
      private StatisticFragment seedInstance;

      StatisticFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(StatisticFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
        @Override
                        public StatisticModule_ContributeStatisticFragment$app_prodRelease
                                .StatisticFragmentSubcomponent
                build() {
          Preconditions.checkBuilderRequirement(seedInstance, StatisticFragment.class);
          return new StatisticFragmentSubcomponentImpl(seedInstance);
        }
    }

    /**
     * Same builder pattern, for NewsActionsFragment.
     */
    private final class NewsActionsFragmentSubcomponentBuilder
        extends NewsActionsModule_ContributeNewsActionsFragment$app_prodRelease
            .NewsActionsFragmentSubcomponent.Builder {
      private NewsActionsFragment seedInstance;

      NewsActionsFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(NewsActionsFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
        @Override
                        public NewsActionsModule_ContributeNewsActionsFragment$app_prodRelease
                                .NewsActionsFragmentSubcomponent
                build() {
          Preconditions.checkBuilderRequirement(seedInstance, NewsActionsFragment.class);
          return new NewsActionsFragmentSubcomponentImpl(seedInstance);
        }
    }

    /**
     * Same builder pattern, for NewsDetailFragment.
     */
    private final class NewsDetailFragmentSubcomponentBuilder
        extends NewsDetailModule_ContributeNewsDetailFragment$app_prodRelease
            .NewsDetailFragmentSubcomponent.Builder {
      private NewsDetailFragment seedInstance;

      NewsDetailFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(NewsDetailFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
        @Override
                        public NewsDetailModule_ContributeNewsDetailFragment$app_prodRelease
                                .NewsDetailFragmentSubcomponent
                build() {
          Preconditions.checkBuilderRequirement(seedInstance, NewsDetailFragment.class);
          return new NewsDetailFragmentSubcomponentImpl(seedInstance);
        }
    }

    /**
     * This is the last fragment builder of MainActivity; it seeds and builds the ComfortFragment
     * subcomponent.
     */
    private final class ComfortFragmentSubcomponentBuilder
        extends ComfortModule_ContributeComfortFragment$app_prodRelease.ComfortFragmentSubcomponent
            .Builder {
      private ComfortFragment seedInstance;

      ComfortFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(ComfortFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
        @Override
                        public ComfortModule_ContributeComfortFragment$app_prodRelease
                        .ComfortFragmentSubcomponent
                build() {
          Preconditions.checkBuilderRequirement(seedInstance, ComfortFragment.class);
          return new ComfortFragmentSubcomponentImpl(seedInstance);
        }
    }

    /**
     * MenuFragment is injected through the dialog-fragment members injector, not the plain
     * fragment one that its siblings use. Its type must therefore remain a DaggerDialogFragment
     * for this call to compile.
     */
    private final class MenuFragmentSubcomponentImpl
        implements MenuModule_ContributeMenuFragment$app_prodRelease.MenuFragmentSubcomponent {
      private MenuFragmentSubcomponentImpl(MenuFragment menuFragmentParam) {}

      @Override
      public void inject(MenuFragment menuFragment) {
        injectMenuFragment(menuFragment);
      }

      /**
       * The child-fragment injector is set before the ViewModel factory. Both come from the
       * enclosing MainActivity subcomponent, so this fragment has no bindings of its own.
       */
      private MenuFragment injectMenuFragment(MenuFragment instance) {
        DaggerDialogFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        MenuFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * From here on, each fragment impl follows one shape: inject delegates to a private method
     * that sets a child-fragment injector and a ViewModel factory.
     */
    private final class HistoryFragmentSubcomponentImpl
        implements HistoryModule_ContributeHistoryFragment$app_prodRelease.HistoryFragmentSubcomponent {
      private HistoryFragmentSubcomponentImpl(HistoryFragment historyFragmentParam) {}

      @Override
      public void inject(HistoryFragment historyFragment) {
        injectHistoryFragment(historyFragment);
      }

      private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
        // Dialogs or nested fragments opened from HistoryFragment are resolved through the
        // activity-level map of eighteen classes.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        HistoryFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * CarFragment gets the same two fields. The factory it receives can create CarViewModel, among
     * the other twelve classes.
     */
    private final class CarFragmentSubcomponentImpl
        implements CarModule_ContributeCarFragment$app_prodRelease.CarFragmentSubcomponent {
      private CarFragmentSubcomponentImpl(CarFragment carFragmentParam) {}

      @Override
      public void inject(CarFragment carFragment) {
        injectCarFragment(carFragment);
      }

      private CarFragment injectCarFragment(CarFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        CarFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * LocationFragment is injected through the plain fragment members injector.
     */
    private final class LocationFragmentSubcomponentImpl
        implements LocationModule_ContributeLocationFragment$app_prodRelease
            .LocationFragmentSubcomponent {
      private LocationFragmentSubcomponentImpl(LocationFragment locationFragmentParam) {}

      @Override
      public void inject(LocationFragment locationFragment) {
        injectLocationFragment(locationFragment);
      }

      private LocationFragment injectLocationFragment(LocationFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        LocationFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * EmergencyFragment gets the activity's dispatcher and a new factory.
     */
    private final class EmergencyFragmentSubcomponentImpl
        implements EmergencyModule_ContributeEmergencyFragment$app_prodRelease
            .EmergencyFragmentSubcomponent {
      private EmergencyFragmentSubcomponentImpl(EmergencyFragment emergencyFragmentParam) {}

      @Override
      public void inject(EmergencyFragment emergencyFragment) {
        injectEmergencyFragment(emergencyFragment);
      }

      private EmergencyFragment injectEmergencyFragment(EmergencyFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        EmergencyFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * SettingsFragment's children, such as the icon chooser or password screen, resolve through
     * the same activity map, where both are keys.
     */
    private final class SettingsFragmentSubcomponentImpl
        implements SettingsModule_ContributeSettingsFragment$app_prodRelease
            .SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragment settingsFragmentParam) {}

      @Override
      public void inject(SettingsFragment settingsFragment) {
        injectSettingsFragment(settingsFragment);
      }

      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        SettingsFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * CarIconChooserFragment receives a factory with all thirteen ViewModel classes, like every
     * fragment here.
     */
    private final class CarIconChooserFragmentSubcomponentImpl
        implements SettingsModule_ContributeCarIconChooserFragment$app_prodRelease
            .CarIconChooserFragmentSubcomponent {
      private CarIconChooserFragmentSubcomponentImpl(
          CarIconChooserFragment carIconChooserFragmentParam) {}

      @Override
      public void inject(CarIconChooserFragment carIconChooserFragment) {
        injectCarIconChooserFragment(carIconChooserFragment);
      }

      private CarIconChooserFragment injectCarIconChooserFragment(CarIconChooserFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        CarIconChooserFragment_MembersInjector.injectViewModelFactory(
            instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * ChangePasswordFragment is injected the same way.
     */
    private final class ChangePasswordFragmentSubcomponentImpl
        implements SettingsModule_ContributeChangePasswordFragment$app_prodRelease
            .ChangePasswordFragmentSubcomponent {
      private ChangePasswordFragmentSubcomponentImpl(
          ChangePasswordFragment changePasswordFragmentParam) {}

      @Override
      public void inject(ChangePasswordFragment changePasswordFragment) {
        injectChangePasswordFragment(changePasswordFragment);
      }

      private ChangePasswordFragment injectChangePasswordFragment(ChangePasswordFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        ChangePasswordFragment_MembersInjector.injectViewModelFactory(
            instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * AutoStartOptionsFragment is injected the same way.
     */
    private final class AutoStartOptionsFragmentSubcomponentImpl
        implements AutoStartOptionsModule_ContributeAutoStartOptionsFragment$app_prodRelease
            .AutoStartOptionsFragmentSubcomponent {
      private AutoStartOptionsFragmentSubcomponentImpl(
          AutoStartOptionsFragment autoStartOptionsFragmentParam) {}

      @Override
      public void inject(AutoStartOptionsFragment autoStartOptionsFragment) {
        injectAutoStartOptionsFragment(autoStartOptionsFragment);
      }

      private AutoStartOptionsFragment injectAutoStartOptionsFragment(
          AutoStartOptionsFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        AutoStartOptionsFragment_MembersInjector.injectViewModelFactory(
            instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * RefillMainFragment is injected like the others, although the factory map holds no RefillMain
     * ViewModel key.
     */
    private final class RefillMainFragmentSubcomponentImpl
        implements RefillMainModule_ContributeRefillMainFragment$app_prodRelease
            .RefillMainFragmentSubcomponent {
      private RefillMainFragmentSubcomponentImpl(RefillMainFragment refillMainFragmentParam) {}

      @Override
      public void inject(RefillMainFragment refillMainFragment) {
        injectRefillMainFragment(refillMainFragment);
      }

      private RefillMainFragment injectRefillMainFragment(RefillMainFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        RefillMainFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * RefillCardFragment is injected the same way.
     */
    private final class RefillCardFragmentSubcomponentImpl
        implements RefillCardModule_ContributeRefillCardFragment$app_prodRelease
            .RefillCardFragmentSubcomponent {
      private RefillCardFragmentSubcomponentImpl(RefillCardFragment refillCardFragmentParam) {}

      @Override
      public void inject(RefillCardFragment refillCardFragment) {
        injectRefillCardFragment(refillCardFragment);
      }

      private RefillCardFragment injectRefillCardFragment(RefillCardFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        RefillCardFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * StatisticFragment is injected the same way.
     */
    private final class StatisticFragmentSubcomponentImpl
        implements StatisticModule_ContributeStatisticFragment$app_prodRelease
            .StatisticFragmentSubcomponent {
      private StatisticFragmentSubcomponentImpl(StatisticFragment statisticFragmentParam) {}

      @Override
      public void inject(StatisticFragment statisticFragment) {
        injectStatisticFragment(statisticFragment);
      }

      private StatisticFragment injectStatisticFragment(StatisticFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        StatisticFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * NewsActionsFragment is injected the same way.
     */
    private final class NewsActionsFragmentSubcomponentImpl
        implements NewsActionsModule_ContributeNewsActionsFragment$app_prodRelease
            .NewsActionsFragmentSubcomponent {
      private NewsActionsFragmentSubcomponentImpl(NewsActionsFragment newsActionsFragmentParam) {}

      @Override
      public void inject(NewsActionsFragment newsActionsFragment) {
        injectNewsActionsFragment(newsActionsFragment);
      }

      private NewsActionsFragment injectNewsActionsFragment(NewsActionsFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        NewsActionsFragment_MembersInjector.injectViewModelFactory(
            instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * NewsDetailFragment is injected the same way.
     */
    private final class NewsDetailFragmentSubcomponentImpl
        implements NewsDetailModule_ContributeNewsDetailFragment$app_prodRelease
            .NewsDetailFragmentSubcomponent {
      private NewsDetailFragmentSubcomponentImpl(NewsDetailFragment newsDetailFragmentParam) {}

      @Override
      public void inject(NewsDetailFragment newsDetailFragment) {
        injectNewsDetailFragment(newsDetailFragment);
      }

      private NewsDetailFragment injectNewsDetailFragment(NewsDetailFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        NewsDetailFragment_MembersInjector.injectViewModelFactory(
            instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * The last fragment impl of MainActivity. A fragment class added to this activity needs a
     * field, a builder provider, a map entry and a builder and impl pair like these.
     */
    private final class ComfortFragmentSubcomponentImpl
        implements ComfortModule_ContributeComfortFragment$app_prodRelease
            .ComfortFragmentSubcomponent {
      private ComfortFragmentSubcomponentImpl(ComfortFragment comfortFragmentParam) {}

      @Override
      public void inject(ComfortFragment comfortFragment) {
        injectComfortFragment(comfortFragment);
      }

      private ComfortFragment injectComfortFragment(ComfortFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        ComfortFragment_MembersInjector.injectViewModelFactory(
            instance, getViewModelFactory());
        return instance;
      }
    }
  }

  /**
   * Per-activity graph for AuthActivity: three ViewModels and two fragments. Its interactor
   * providers are separate from MainActivity's, but they sit on the same singleton repositories.
   */
  private final class AuthActivitySubcomponentImpl
      implements ActivityBindingModule_AuthActivity$app_prodRelease.AuthActivitySubcomponent {
    /**
     * Unscoped here as well. It is only AuthViewModel that reads it.
     */
    private Provider<ObjectInteractor> objectInteractorProvider;

    private Provider<AuthViewModel> authViewModelProvider;

    /**
     * Read by LoginViewModel and PinViewModel; each creation gets a new UserInteractor.
     */
    private Provider<UserInteractor> userInteractorProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<PinViewModel> pinViewModelProvider;

    /**
     * Login and Pin builder providers give each fragment injection a new subcomponent.
     */
    private Provider<LoginModule_ContributeLoginFragment$app_prodRelease.LoginFragmentSubcomponent.Builder>
        loginFragmentSubcomponentBuilderProvider;

    private Provider<PinModule_ContributePinFragment$app_prodRelease.PinFragmentSubcomponent.Builder>
        pinFragmentSubcomponentBuilderProvider;

    /**
     * The whole graph is wired by initialize during construction.
     */
    @SuppressWarnings("unchecked")
    private AuthActivitySubcomponentImpl(AuthActivity authActivityParam) {

      initialize(authActivityParam);
    }

    /**
     * Builder providers first, then each interactor just before the ViewModels that capture it.
     * The object interactor must precede AuthViewModel, and the user interactor must precede Login
     * and Pin.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AuthActivity authActivityParam) {
      // The builder created here is inner to this Auth subcomponent, so LoginFragment uses the
      // Auth dispatcher and factory.
      this.loginFragmentSubcomponentBuilderProvider =
          new Provider<
              LoginModule_ContributeLoginFragment$app_prodRelease.LoginFragmentSubcomponent
                  .Builder>() {
            @Override
            public LoginModule_ContributeLoginFragment$app_prodRelease.LoginFragmentSubcomponent.Builder
                get() {
              return new LoginFragmentSubcomponentBuilder();
            }
          };
      // Inner to the Auth subcomponent as well, for PinFragment.
      this.pinFragmentSubcomponentBuilderProvider =
          new Provider<
              PinModule_ContributePinFragment$app_prodRelease.PinFragmentSubcomponent.Builder>() {
            @Override
            public PinModule_ContributePinFragment$app_prodRelease.PinFragmentSubcomponent.Builder
                get() {
              return new PinFragmentSubcomponentBuilder();
            }
          };

      // A second ObjectInteractor chain, separate from MainActivity's, that reads the outer
      // component's memoized object repository.
      this.objectInteractorProvider = ObjectInteractor_Factory.create(bindObjectRepositoryProvider);

      // AuthViewModel needs only the object interactor and storage.
      this.authViewModelProvider =
          AuthViewModel_Factory.create(objectInteractorProvider, providesPreferenceStorageProvider);

      // Assigned after AuthViewModel; this is fine because only the Login and Pin providers below
      // capture it.
      this.userInteractorProvider = UserInteractor_Factory.create(bindUserRepositoryProvider);

      // LoginViewModel and PinViewModel take identical inputs: the user interactor and storage.
      this.loginViewModelProvider =
          LoginViewModel_Factory.create(userInteractorProvider, providesPreferenceStorageProvider);

      this.pinViewModelProvider =
          PinViewModel_Factory.create(userInteractorProvider, providesPreferenceStorageProvider);
    }

    /**
     * Called by the activity dispatcher with the AuthActivity being created.
     */
    @Override
    public void inject(AuthActivity authActivity) {
      injectAuthActivity(authActivity);
    }

    /**
     * Five entries: the three app-level keys plus LoginFragment and PinFragment. A MainActivity
     * fragment such as CarFragment is not a key here and cannot be injected under AuthActivity.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(5)
          .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
          .put(AuthActivity.class, (Provider) authActivitySubcomponentBuilderProvider)
          .put(
              MyFirebaseMessagingService.class,
              (Provider) myFirebaseMessagingServiceSubcomponentBuilderProvider)
          .put(LoginFragment.class, (Provider) loginFragmentSubcomponentBuilderProvider)
          .put(PinFragment.class, (Provider) pinFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * The androidx dispatcher serves AuthActivity's support fragments and the children of Login
     * and Pin.
     */
    private DispatchingAndroidInjector<androidx.fragment.app.Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * The framework-Fragment dispatcher is built from the same five-entry map.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment2() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Mirrors MainActivity's injection order: support injector, framework injector, then the
     * ViewModel factory.
     */
    private AuthActivity injectAuthActivity(AuthActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      AuthActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    /**
     * Three ViewModel classes. A factory from this map cannot create any of MainActivity's
     * thirteen.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3)
          .put(AuthViewModel.class, (Provider) authViewModelProvider)
          .put(LoginViewModel.class, (Provider) loginViewModelProvider)
          .put(PinViewModel.class, (Provider) pinViewModelProvider)
          .build();
    }

    /**
     * Builds a new map and factory on each call, as in the MainActivity subcomponent.
     */
    private ViewModelFactory getViewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    /**
     * The Login builder seeds the fragment and then checks the seed in build(), throwing an
     * IllegalStateException if it is missing.
     */
    private final class LoginFragmentSubcomponentBuilder
        extends LoginModule_ContributeLoginFragment$app_prodRelease.LoginFragmentSubcomponent
            .Builder {
      private LoginFragment seedInstance;

      LoginFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(LoginFragment instance) {
            // Rejects a null LoginFragment at once with a NullPointerException.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
      public LoginModule_ContributeLoginFragment$app_prodRelease.LoginFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, LoginFragment.class);
        return new LoginFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Same pattern for PinFragment.
     */
    private final class PinFragmentSubcomponentBuilder
        extends PinModule_ContributePinFragment$app_prodRelease.PinFragmentSubcomponent.Builder {
      private PinFragment seedInstance;

      PinFragmentSubcomponentBuilder() {}

        @Override
        public void seedInstance(PinFragment instance) {
            // Rejects a null PinFragment at once with a NullPointerException.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
      public PinModule_ContributePinFragment$app_prodRelease.PinFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, PinFragment.class);
        return new PinFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * LoginFragment gets the Auth dispatcher as its child injector and a factory limited to the
     * three Auth ViewModels.
     */
    private final class LoginFragmentSubcomponentImpl
        implements LoginModule_ContributeLoginFragment$app_prodRelease.LoginFragmentSubcomponent {
      private LoginFragmentSubcomponentImpl(LoginFragment loginFragmentParam) {}

      @Override
      public void inject(LoginFragment loginFragment) {
        injectLoginFragment(loginFragment);
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        LoginFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * PinFragment is injected exactly like LoginFragment.
     */
    private final class PinFragmentSubcomponentImpl
        implements PinModule_ContributePinFragment$app_prodRelease.PinFragmentSubcomponent {
      private PinFragmentSubcomponentImpl(PinFragment pinFragmentParam) {}

      @Override
      public void inject(PinFragment pinFragment) {
        injectPinFragment(pinFragment);
      }

      private PinFragment injectPinFragment(PinFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, getDispatchingAndroidInjectorOfFragment());
        PinFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }
  }

  /**
   * The service subcomponent has no maps and no ViewModels; injection sets one field only.
   */
  private final class MyFirebaseMessagingServiceSubcomponentImpl
      implements ServiceBuilderModule_ContributeMyFirebaseMessagingService$app_prodRelease
          .MyFirebaseMessagingServiceSubcomponent {

    private MyFirebaseMessagingServiceSubcomponentImpl(
        MyFirebaseMessagingService myFirebaseMessagingServiceParam) {}

    @Override
    public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {
      injectMyFirebaseMessagingService(myFirebaseMessagingService);
    }

    private MyFirebaseMessagingService injectMyFirebaseMessagingService(
        MyFirebaseMessagingService instance) {
      // Gets the app-wide storage through its memoized provider, so the service and the App share
      // one storage object.
      MyFirebaseMessagingService_MembersInjector.injectMPreferenceStorage(
          instance, providesPreferenceStorageProvider.get());
      return instance;
    }
  }
}
