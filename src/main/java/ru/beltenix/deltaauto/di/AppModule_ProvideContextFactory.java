/*
 * Supplies Context by calling AppModule.provideContext with the App from its provider, which
 * yields the application context rather than an activity. proxyProvideContext turns a null result
 * into a NullPointerException with a fixed message through Preconditions.checkNotNull, because the
 * provides method is not marked Nullable.
 */
package ru.beltenix.deltaauto.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.beltenix.deltaauto.App;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModule_ProvideContextFactory(AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    return proxyProvideContext(module, appProvider.get());
  }

  public static AppModule_ProvideContextFactory create(AppModule module, Provider<App> appProvider) {
    return new AppModule_ProvideContextFactory(module, appProvider);
  }

  /** Proxies {@link AppModule#provideContext(App)}. */
  public static Context proxyProvideContext(AppModule instance, App app) {
    return Preconditions.checkNotNull(
        instance.provideContext(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
