/*
 * Builds NewsActionsViewModel instances for the dependency graph from a UserInteractor provider
 * and a PreferenceStorage provider. get() asks both providers again on each call and constructs a
 * new view model. newNewsActionsViewModel does the same construction from values a caller already
 * holds.
 */
package ru.beltenix.deltaauto.ui.main.news_actions.list;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.UserInteractor;

public final class NewsActionsViewModel_Factory implements Factory<NewsActionsViewModel> {
  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public NewsActionsViewModel_Factory(Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.userInteractorProvider = userInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public NewsActionsViewModel get() {
    // Argument order must match the NewsActionsViewModel constructor: the interactor first, the
    // storage second.
    return new NewsActionsViewModel(userInteractorProvider.get(), preferenceStorageProvider.get());
  }

  /**
   * Only wraps the providers; nothing is fetched until get() runs.
   */
  public static NewsActionsViewModel_Factory create(
      Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new NewsActionsViewModel_Factory(userInteractorProvider, preferenceStorageProvider);
  }

  public static NewsActionsViewModel newNewsActionsViewModel(UserInteractor userInteractor,
      PreferenceStorage preferenceStorage) {
    return new NewsActionsViewModel(userInteractor, preferenceStorage);
  }
}
