/*
 * Creates MainViewModel instances from three stored providers. Each get() call pulls a
 * UserInteractor, an ObjectInteractor and a PreferenceStorage, then passes them positionally to
 * the constructor. create() builds the factory from providers, while newMainViewModel() builds the
 * view model from instances the caller already has.
 */
package ru.beltenix.deltaauto.ui.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.ObjectInteractor;
import ru.beltenix.domain.interactors.UserInteractor;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<ObjectInteractor> objectInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public MainViewModel_Factory(Provider<UserInteractor> userInteractorProvider,
      Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.userInteractorProvider = userInteractorProvider;
    this.objectInteractorProvider = objectInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public MainViewModel get() {
    // The argument order must match the constructor's parameters: user interactor, object
    // interactor, then preference storage. Each provider is read on every call, so each view model
    // gets what the providers yield at that moment.
    return new MainViewModel(userInteractorProvider.get(), objectInteractorProvider.get(), preferenceStorageProvider.get());
  }

  public static MainViewModel_Factory create(Provider<UserInteractor> userInteractorProvider,
      Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    // The providers are stored unchanged and not read here; the first reads happen on get().
    return new MainViewModel_Factory(userInteractorProvider, objectInteractorProvider, preferenceStorageProvider);
  }

  public static MainViewModel newMainViewModel(UserInteractor userInteractor,
      ObjectInteractor objectInteractor, PreferenceStorage preferenceStorage) {
    return new MainViewModel(userInteractor, objectInteractor, preferenceStorage);
  }
}
