/*
 * Supplies the DeltaApiGet binding by handing AppModule.provideApi the Retrofit-backed DeltaApi,
 * the DeltaApiMock and the PreferenceStorage, then rejecting a null result. The factory keeps no
 * instance, so each get() resolves all three providers again and calls the module method anew.
 */
package ru.beltenix.deltaauto.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.beltenix.data.network.DeltaApi;
import ru.beltenix.data.network.DeltaApiGet;
import ru.beltenix.data.network.mock.DeltaApiMock;
import ru.beltenix.data.prefs.PreferenceStorage;

public final class AppModule_ProvideApiFactory implements Factory<DeltaApiGet> {
  private final AppModule module;

  private final Provider<DeltaApi> realProvider;

  private final Provider<DeltaApiMock> mockProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public AppModule_ProvideApiFactory(AppModule module, Provider<DeltaApi> realProvider,
      Provider<DeltaApiMock> mockProvider, Provider<PreferenceStorage> preferenceStorageProvider) {
    this.module = module;
    this.realProvider = realProvider;
    this.mockProvider = mockProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public DeltaApiGet get() {
    // Both the real and the mock API are obtained on every call, in argument order real, mock,
    // preferences, whatever the module then does with them; an exception from any provider aborts
    // the call.
    return proxyProvideApi(
        module,
        realProvider.get(),
        mockProvider.get(),
        preferenceStorageProvider.get());
  }

  public static AppModule_ProvideApiFactory create(AppModule module,
      Provider<DeltaApi> realProvider, Provider<DeltaApiMock> mockProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new AppModule_ProvideApiFactory(module, realProvider, mockProvider, preferenceStorageProvider);
  }

  /** Proxies {@link AppModule#provideApi(DeltaApi, DeltaApiMock, PreferenceStorage)}. */
  public static DeltaApiGet proxyProvideApi(AppModule instance, DeltaApi realApi,
      DeltaApiMock mockApi, PreferenceStorage preferenceStorage) {
    // checkNotNull throws a NullPointerException carrying this message when provideApi returns
    // null, so consumers never receive a null DeltaApiGet.
    return Preconditions.checkNotNull(
        instance.provideApi(realApi, mockApi, preferenceStorage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
