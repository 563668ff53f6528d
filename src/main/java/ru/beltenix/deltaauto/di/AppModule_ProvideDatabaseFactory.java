/*
 * Supplies the HcbDatabase by passing the Context from its provider to AppModule.provideDatabase;
 * each get() calls that module method again, since this factory stores no instance.
 */
package ru.beltenix.deltaauto.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.beltenix.data.database.HcbDatabase;

public final class AppModule_ProvideDatabaseFactory implements Factory<HcbDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideDatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HcbDatabase get() {
    // The Context is requested from its provider only when get() runs, not when the factory is
    // built.
    return proxyProvideDatabase(module, contextProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseFactory(module, contextProvider);
  }

  /**
   * Proxies {@link ru.beltenix.deltaauto.di.AppModule#provideDatabase(android.content.Context)}.
   */
  public static ru.beltenix.data.database.HcbDatabase proxyProvideDatabase(
      AppModule instance, Context context) {
    // A null database from the module becomes a NullPointerException with this message instead of
    // a null injection.
    return Preconditions.checkNotNull(
        instance.provideDatabase(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
