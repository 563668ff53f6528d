/*
 * Creates LoginViewModel instances from two stored providers. Each get() call takes a
 * UserInteractor and a PreferenceStorage and passes them to the constructor in that order.
 * create() wraps given providers, and newLoginViewModel() builds directly from instances the
 * caller holds.
 */
package ru.beltenix.deltaauto.ui.auth.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.UserInteractor;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public LoginViewModel_Factory(Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.userInteractorProvider = userInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public LoginViewModel get() {
    // The dependencies are resolved on every call, so each returned view model gets the provider's
    // current value, not one captured when the factory was built.
    return new LoginViewModel(userInteractorProvider.get(), preferenceStorageProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new LoginViewModel_Factory(userInteractorProvider, preferenceStorageProvider);
  }

  public static LoginViewModel newLoginViewModel(UserInteractor userInteractor,
      PreferenceStorage preferenceStorage) {
    return new LoginViewModel(userInteractor, preferenceStorage);
  }
}
