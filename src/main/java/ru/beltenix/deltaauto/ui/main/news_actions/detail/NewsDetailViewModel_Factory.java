/*
 * Builds NewsDetailViewModel instances for the dependency graph from a UserInteractor provider and
 * a PreferenceStorage provider. get() asks both providers again on each call and constructs a new
 * view model. newNewsDetailViewModel does the same construction from values a caller already
 * holds.
 */
package ru.beltenix.deltaauto.ui.main.news_actions.detail;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.UserInteractor;

public final class NewsDetailViewModel_Factory implements Factory<NewsDetailViewModel> {
  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public NewsDetailViewModel_Factory(Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.userInteractorProvider = userInteractorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public NewsDetailViewModel get() {
    // Argument order must match the NewsDetailViewModel constructor: the interactor first, the
    // storage second.
    return new NewsDetailViewModel(userInteractorProvider.get(), preferenceStorageProvider.get());
  }

  /**
   * Only wraps the providers; nothing is fetched until get() runs.
   */
  public static NewsDetailViewModel_Factory create(
      Provider<UserInteractor> userInteractorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new NewsDetailViewModel_Factory(userInteractorProvider, preferenceStorageProvider);
  }

  public static NewsDetailViewModel newNewsDetailViewModel(UserInteractor userInteractor,
      PreferenceStorage preferenceStorage) {
    return new NewsDetailViewModel(userInteractor, preferenceStorage);
  }
}
