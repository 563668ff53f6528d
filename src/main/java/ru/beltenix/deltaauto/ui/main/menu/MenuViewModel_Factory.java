/*
 * Supplies MenuViewModel instances built from a UserInteractor and a PreferenceStorage, each read
 * from its provider on every get call. Each call therefore returns a new view model. create
 * reaches the same constructor through providers, and newMenuViewModel through instances.
 */
package ru.beltenix.deltaauto.ui.main.menu;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.UserInteractor;

@SuppressWarnings("WeakerAccess")
public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public MenuViewModel_Factory(Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.userInteractorProvider = userInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public MenuViewModel get() {
    // The user interactor comes first, matching the constructor. This view model takes no
    // ObjectInteractor.
    return new MenuViewModel(userInteractorProvider.get(), preferenceStorageProvider.get());
  }

  public static MenuViewModel_Factory create(Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new MenuViewModel_Factory(userInteractorProvider, preferenceStorageProvider);
  }

  public static MenuViewModel newMenuViewModel(UserInteractor userInteractor,
      PreferenceStorage preferenceStorage) {
    return new MenuViewModel(userInteractor, preferenceStorage);
  }
}
