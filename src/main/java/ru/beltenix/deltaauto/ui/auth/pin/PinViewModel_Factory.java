/*
 * Creates PinViewModel instances from two stored providers. get() pulls a UserInteractor and a
 * PreferenceStorage on each call and passes them to the constructor. create() wraps providers, and
 * newPinViewModel() accepts ready instances instead.
 */
package ru.beltenix.deltaauto.ui.auth.pin;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.UserInteractor;

public final class PinViewModel_Factory implements Factory<PinViewModel> {
  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public PinViewModel_Factory(Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.userInteractorProvider = userInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public PinViewModel get() {
    // The providers are consulted at call time, so sharing between view models depends on each
    // provider's scope.
    return new PinViewModel(userInteractorProvider.get(), preferenceStorageProvider.get());
  }

  public static PinViewModel_Factory create(Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new PinViewModel_Factory(userInteractorProvider, preferenceStorageProvider);
  }

  public static PinViewModel newPinViewModel(UserInteractor userInteractor,
      PreferenceStorage preferenceStorage) {
    return new PinViewModel(userInteractor, preferenceStorage);
  }
}
