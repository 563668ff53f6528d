/*
 * Builds ComfortViewModel instances from an object interactor and preference storage. get() asks
 * both providers for their values and calls the constructor, so each call returns a new view
 * model. newComfortViewModel builds the same object from values the caller already holds.
 */
package ru.beltenix.deltaauto.ui.main.comfort;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.ObjectInteractor;

public final class ComfortViewModel_Factory implements Factory<ComfortViewModel> {
  private final Provider<ObjectInteractor> objectInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public ComfortViewModel_Factory(Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.objectInteractorProvider = objectInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public ComfortViewModel get() {
    // The object interactor comes first and the preferences second, matching the ComfortViewModel
    // constructor. If the first provider throws, the second is never asked.
    return new ComfortViewModel(objectInteractorProvider.get(), preferenceStorageProvider.get());
  }

  public static ComfortViewModel_Factory create(
      Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new ComfortViewModel_Factory(objectInteractorProvider, preferenceStorageProvider);
  }

  public static ComfortViewModel newComfortViewModel(ObjectInteractor objectInteractor,
      PreferenceStorage preferenceStorage) {
    return new ComfortViewModel(objectInteractor, preferenceStorage);
  }
}
