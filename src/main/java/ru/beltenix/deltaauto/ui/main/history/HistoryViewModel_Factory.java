/*
 * Builds HistoryViewModel instances from three providers: an ObjectInteractor, a PreferenceStorage
 * and a Context. get resolves each provider at call time and passes the results to the
 * constructor, so every call yields a new view model. create wraps providers into a factory, while
 * newHistoryViewModel skips providers and takes ready instances.
 */
package ru.beltenix.deltaauto.ui.main.history;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.ObjectInteractor;

@SuppressWarnings("WeakerAccess")
public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<ObjectInteractor> objectInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<Context> contextProvider;

  public HistoryViewModel_Factory(Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider, Provider<Context> contextProvider) {
    this.objectInteractorProvider = objectInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HistoryViewModel get() {
    // Argument order must match the HistoryViewModel constructor: interactor, preference storage,
    // then context.
    return new HistoryViewModel(objectInteractorProvider.get(), preferenceStorageProvider.get(), contextProvider.get());
  }

  public static HistoryViewModel_Factory create(
      Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<Context> contextProvider) {
    return new HistoryViewModel_Factory(
        objectInteractorProvider, preferenceStorageProvider, contextProvider);
  }

  /**
   * Does the same construction as get, for callers that already hold the three dependencies.
   */
  public static HistoryViewModel newHistoryViewModel(ObjectInteractor objectInteractor,
      PreferenceStorage preferenceStorage, Context context) {
    return new HistoryViewModel(objectInteractor, preferenceStorage, context);
  }
}
