/*
 * Creates AutoStartOptionsViewModel instances from three stored providers. Each get() pulls an
 * ObjectInteractor, a PreferenceStorage and an Android Context and passes them in that order.
 * create() wraps providers, and newAutoStartOptionsViewModel() takes instances the caller already
 * holds.
 */
package ru.beltenix.deltaauto.ui.main.auto_start_options;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.ObjectInteractor;

public final class AutoStartOptionsViewModel_Factory implements Factory<AutoStartOptionsViewModel> {
  private final Provider<ObjectInteractor> objectInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<Context> contextProvider;

  public AutoStartOptionsViewModel_Factory(Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<Context> contextProvider) {
    this.objectInteractorProvider = objectInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoStartOptionsViewModel get() {
    // All three providers are read on every call. The Context the view model receives is therefore
    // whatever the context provider yields at that time, not one fixed when the factory was made.
    return new AutoStartOptionsViewModel(objectInteractorProvider.get(), preferenceStorageProvider.get(), contextProvider.get());
  }

  public static AutoStartOptionsViewModel_Factory create(
      Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<Context> contextProvider) {
    // Construction only stores the providers, so none of them are queried until the first get().
    return new AutoStartOptionsViewModel_Factory(objectInteractorProvider, preferenceStorageProvider, contextProvider);
  }

  public static AutoStartOptionsViewModel newAutoStartOptionsViewModel(
      ObjectInteractor objectInteractor, PreferenceStorage preferenceStorage, Context context) {
    return new AutoStartOptionsViewModel(objectInteractor, preferenceStorage, context);
  }
}
