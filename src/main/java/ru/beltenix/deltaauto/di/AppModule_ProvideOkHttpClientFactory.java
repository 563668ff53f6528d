/*
 * Supplies the OkHttpClient that the Retrofit binding is built on, passing PreferenceStorage into
 * AppModule.provideOkHttpClient; the factory keeps no client, so each get() calls the module
 * method again.
 */
package ru.beltenix.deltaauto.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.beltenix.data.prefs.PreferenceStorage;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public AppModule_ProvideOkHttpClientFactory(AppModule module,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.module = module;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public OkHttpClient get() {
    // PreferenceStorage is resolved from its provider each time get() runs.
    return proxyProvideOkHttpClient(module, preferenceStorageProvider.get());
  }

  public static AppModule_ProvideOkHttpClientFactory create(AppModule module,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new AppModule_ProvideOkHttpClientFactory(module, preferenceStorageProvider);
  }

  /** Proxies {@link AppModule#provideOkHttpClient(PreferenceStorage)}. */
  public static OkHttpClient proxyProvideOkHttpClient(AppModule instance,
      PreferenceStorage preferenceStorage) {
    // A null client from the module triggers a NullPointerException with this message instead of
    // reaching Retrofit.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(preferenceStorage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
