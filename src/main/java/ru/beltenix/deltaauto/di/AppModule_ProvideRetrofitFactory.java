/*
 * Supplies the Retrofit instance used by the real and mock API bindings, combining the
 * OkHttpClient binding and the Gson binding in AppModule.provideRetrofit.
 */
package ru.beltenix.deltaauto.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public AppModule_ProvideRetrofitFactory(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The OkHttpClient is resolved before Gson because Java evaluates arguments left to right;
    // each get() resolves both again and calls the module method anew.
    return proxyProvideRetrofit(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same module and providers.
   */
  public static AppModule_ProvideRetrofitFactory create(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new AppModule_ProvideRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }

  /** Proxies {@link AppModule#provideRetrofit(OkHttpClient, Gson)}. */
  public static Retrofit proxyProvideRetrofit(AppModule instance, OkHttpClient okHttpClient,
      Gson gson) {
    // Turns a null Retrofit from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideRetrofit(okHttpClient, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
