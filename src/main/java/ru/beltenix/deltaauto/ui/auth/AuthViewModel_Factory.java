/*
 * Creates AuthViewModel instances on request from two stored providers. Each get() call asks both
 * providers for a value and passes the ObjectInteractor and PreferenceStorage to the constructor.
 * The static create() wraps given providers, and newAuthViewModel() builds the view model from
 * instances the caller already holds.
 */
package ru.beltenix.deltaauto.ui.auth;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.ObjectInteractor;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<ObjectInteractor> objectInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public AuthViewModel_Factory(Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.objectInteractorProvider = objectInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public AuthViewModel get() {
    // The providers are read on each call, not at construction, so whether two view models share a
    // dependency depends on how that provider is scoped.
    return new AuthViewModel(objectInteractorProvider.get(), preferenceStorageProvider.get());
  }

  public static AuthViewModel_Factory create(
      Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new AuthViewModel_Factory(objectInteractorProvider, preferenceStorageProvider);
  }

  public static AuthViewModel newAuthViewModel(ObjectInteractor objectInteractor,
      PreferenceStorage preferenceStorage) {
    return new AuthViewModel(objectInteractor, preferenceStorage);
  }
}
