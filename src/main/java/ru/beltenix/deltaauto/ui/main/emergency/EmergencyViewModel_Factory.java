/*
 * Builds EmergencyViewModel instances from a user interactor, an object interactor and preference
 * storage. get() asks each provider for a value and calls the constructor, so each call returns a
 * new view model. create wraps the providers into a factory. newEmergencyViewModel builds the same
 * object from values that are already resolved.
 */
package ru.beltenix.deltaauto.ui.main.emergency;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.ObjectInteractor;
import ru.beltenix.domain.interactors.UserInteractor;

public final class EmergencyViewModel_Factory implements Factory<EmergencyViewModel> {
  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<ObjectInteractor> objectInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public EmergencyViewModel_Factory(Provider<UserInteractor> userInteractorProvider,
      Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.userInteractorProvider = userInteractorProvider;
    this.objectInteractorProvider = objectInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public EmergencyViewModel get() {
    // Here the user interactor comes before the object interactor, the reverse of the car factory.
    // This order matches the EmergencyViewModel constructor. The providers are queried left to
    // right.
    return new EmergencyViewModel(userInteractorProvider.get(), objectInteractorProvider.get(), preferenceStorageProvider.get());
  }

  public static EmergencyViewModel_Factory create(
      Provider<UserInteractor> userInteractorProvider,
      Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new EmergencyViewModel_Factory(userInteractorProvider, objectInteractorProvider, preferenceStorageProvider);
  }

  public static EmergencyViewModel newEmergencyViewModel(UserInteractor userInteractor,
      ObjectInteractor objectInteractor, PreferenceStorage preferenceStorage) {
    // Uses the same constructor and argument order as get(), with caller-supplied values instead
    // of providers.
    return new EmergencyViewModel(userInteractor, objectInteractor, preferenceStorage);
  }
}
