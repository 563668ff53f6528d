/*
 * Builds SettingsViewModel instances from a preference store and user and object interactors. get
 * resolves all three providers on each call and constructs a new view model, so this class caches
 * nothing. create wraps the providers into a factory, while newSettingsViewModel builds a view
 * model directly from values the caller has already resolved.
 */
package ru.beltenix.deltaauto.ui.main.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.ObjectInteractor;
import ru.beltenix.domain.interactors.UserInteractor;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<ObjectInteractor> objectInteractorProvider;

  public SettingsViewModel_Factory(Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<ObjectInteractor> objectInteractorProvider) {
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.objectInteractorProvider = objectInteractorProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments are resolved left to right as preference storage, user interactor, then object
    // interactor; if any provider throws, no view model is created.
    return new SettingsViewModel(preferenceStorageProvider.get(), userInteractorProvider.get(), objectInteractorProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get is called.
   */
  public static SettingsViewModel_Factory create(
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<ObjectInteractor> objectInteractorProvider) {
    return new SettingsViewModel_Factory(preferenceStorageProvider, userInteractorProvider, objectInteractorProvider);
  }

  /**
   * Bypasses the providers entirely, for callers that already hold all three dependencies.
   */
  public static SettingsViewModel newSettingsViewModel(PreferenceStorage preferenceStorage,
      UserInteractor userInteractor, ObjectInteractor objectInteractor) {
    return new SettingsViewModel(preferenceStorage, userInteractor, objectInteractor);
  }
}
