/*
 * Supplies PreferenceStorage by calling AppModule.providesPreferenceStorage with a Context from
 * its provider. This factory keeps no instance itself: each get() calls the module method again.
 * Sharing one storage relies on the Singleton annotation on that module method.
 * proxyProvidesPreferenceStorage rejects a null result through Preconditions.checkNotNull with a
 * fixed message.
 */
package ru.beltenix.deltaauto.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;

public final class AppModule_ProvidesPreferenceStorageFactory implements Factory<PreferenceStorage> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidesPreferenceStorageFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStorage get() {
    return proxyProvidesPreferenceStorage(module, contextProvider.get());
  }

  public static AppModule_ProvidesPreferenceStorageFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidesPreferenceStorageFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#providesPreferenceStorage(Context)}. */
  public static PreferenceStorage proxyProvidesPreferenceStorage(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesPreferenceStorage(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
