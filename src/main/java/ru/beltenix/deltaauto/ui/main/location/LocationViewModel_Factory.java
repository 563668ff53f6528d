/*
 * Creates LocationViewModel instances from an ObjectInteractor provider and a PreferenceStorage
 * provider. Each get call reads both providers and constructs a new view model. create builds the
 * factory from providers, and newLocationViewModel builds the view model from instances already in
 * hand.
 */
package ru.beltenix.deltaauto.ui.main.location;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.ObjectInteractor;

@SuppressWarnings("WeakerAccess")
public final class LocationViewModel_Factory implements Factory<LocationViewModel> {
  private final Provider<ObjectInteractor> objectInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public LocationViewModel_Factory(Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.objectInteractorProvider = objectInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public LocationViewModel get() {
    // Unlike the history view model, no Context is passed here. The arguments follow the
    // constructor order.
    return new LocationViewModel(objectInteractorProvider.get(), preferenceStorageProvider.get());
  }

  public static LocationViewModel_Factory create(
      Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new LocationViewModel_Factory(objectInteractorProvider, preferenceStorageProvider);
  }

  public static LocationViewModel newLocationViewModel(ObjectInteractor objectInteractor,
      PreferenceStorage preferenceStorage) {
    return new LocationViewModel(objectInteractor, preferenceStorage);
  }
}
