/*
 * Supplies the DeltaApi that the DeltaApiGet factory receives as its real API, by giving the
 * Retrofit from its provider to AppModule.provideRealApi.
 */
package ru.beltenix.deltaauto.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.beltenix.data.network.DeltaApi;

public final class AppModule_ProvideRealApiFactory implements Factory<DeltaApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideRealApiFactory(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeltaApi get() {
    // Retrofit is requested anew on each get(); this factory caches neither it nor the DeltaApi.
    return proxyProvideRealApi(module, retrofitProvider.get());
  }

  public static AppModule_ProvideRealApiFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideRealApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link AppModule#provideRealApi(Retrofit)}. */
  public static DeltaApi proxyProvideRealApi(AppModule instance,
      Retrofit retrofit) {
    // Null from provideRealApi surfaces here as a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideRealApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
