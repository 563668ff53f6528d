/*
 * Builds CarViewModel instances from four dependencies: an object interactor, a user interactor,
 * preference storage and a network helper. Each get() asks every provider for its value and passes
 * the four values to the CarViewModel constructor, so each call returns a new view model. create
 * wraps four providers into a factory. newCarViewModel builds the same object from values that are
 * already resolved.
 */
package ru.beltenix.deltaauto.ui.main.car;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.deltaauto.utils.NetworkUtil;
import ru.beltenix.domain.interactors.ObjectInteractor;
import ru.beltenix.domain.interactors.UserInteractor;

public final class CarViewModel_Factory implements Factory<CarViewModel> {
  private final Provider<ObjectInteractor> objectInteractorProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<NetworkUtil> networkUtilProvider;

  public CarViewModel_Factory(Provider<ObjectInteractor> objectInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<NetworkUtil> networkUtilProvider) {
    this.objectInteractorProvider = objectInteractorProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.networkUtilProvider = networkUtilProvider;
  }

  @Override
  public CarViewModel get() {
    // The argument order must match the CarViewModel constructor: object interactor, user
    // interactor, preferences, network helper. Java evaluates the arguments left to right, so if
    // one provider throws, the providers after it are never asked.
    return new CarViewModel(objectInteractorProvider.get(), userInteractorProvider.get(), preferenceStorageProvider.get(), networkUtilProvider.get());
  }

  public static CarViewModel_Factory create(
      Provider<ObjectInteractor> objectInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<NetworkUtil> networkUtilProvider) {
    return new CarViewModel_Factory(objectInteractorProvider, userInteractorProvider, preferenceStorageProvider, networkUtilProvider);
  }

  public static CarViewModel newCarViewModel(ObjectInteractor objectInteractor,
      UserInteractor userInteractor, PreferenceStorage preferenceStorage, NetworkUtil networkUtil) {
    // Uses the same constructor as get(), but the caller supplies the values, so no provider is
    // involved.
    return new CarViewModel(objectInteractor, userInteractor, preferenceStorage, networkUtil);
  }
}
