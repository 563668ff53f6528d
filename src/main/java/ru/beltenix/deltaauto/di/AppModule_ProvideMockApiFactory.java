/*
 * Supplies the DeltaApiMock by feeding AppModule.provideMockApi the Retrofit, Context and Gson
 * bindings, with get() pulling each from its provider on every call. Because it requires the
 * Retrofit binding, the mock also depends on the OkHttpClient and Gson bindings behind Retrofit.
 */
package ru.beltenix.deltaauto.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.beltenix.data.network.mock.DeltaApiMock;

public final class AppModule_ProvideMockApiFactory implements Factory<DeltaApiMock> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public AppModule_ProvideMockApiFactory(AppModule module, Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DeltaApiMock get() {
    // Arguments are resolved left to right, Retrofit then Context then Gson, before the module
    // method runs.
    return proxyProvideMockApi(module, retrofitProvider.get(), contextProvider.get(), gsonProvider.get());
  }

  public static AppModule_ProvideMockApiFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new AppModule_ProvideMockApiFactory(module, retrofitProvider, contextProvider, gsonProvider);
  }

  /** Proxies {@link AppModule#provideMockApi(Retrofit, Context, Gson)}. */
  public static DeltaApiMock proxyProvideMockApi(AppModule instance,
      Retrofit retrofit, Context context, Gson gson) {
    // Rejects a null mock with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideMockApi(retrofit, context, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
