/*
 * Builds StatisticViewModel instances for dependency injection. get() asks each of the three
 * providers for an ObjectInteractor, a PreferenceStorage and a Context, and passes them to the
 * constructor in that order. create only wraps the providers in a factory. newStatisticViewModel
 * builds a view model directly from instances the caller already holds.
 */
package ru.beltenix.deltaauto.ui.main.statistic;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;
import ru.beltenix.domain.interactors.ObjectInteractor;

public final class StatisticViewModel_Factory implements Factory<StatisticViewModel> {
  private final Provider<ObjectInteractor> objectInteractorProvider;

  private final Provider<PreferenceStorage> prefsProvider;

  private final Provider<Context> contextProvider;

  public StatisticViewModel_Factory(Provider<ObjectInteractor> objectInteractorProvider,
      Provider<PreferenceStorage> prefsProvider, Provider<Context> contextProvider) {
    this.objectInteractorProvider = objectInteractorProvider;
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StatisticViewModel get() {
    // Nothing is cached here, so two calls to get() produce two distinct view models, each with
    // whatever the providers return at that moment.
    return new StatisticViewModel(objectInteractorProvider.get(), prefsProvider.get(), contextProvider.get());
  }

  public static StatisticViewModel_Factory create(
      Provider<ObjectInteractor> objectInteractorProvider, Provider<PreferenceStorage> prefsProvider,
      Provider<Context> contextProvider) {
    return new StatisticViewModel_Factory(objectInteractorProvider, prefsProvider, contextProvider);
  }

  public static StatisticViewModel newStatisticViewModel(ObjectInteractor objectInteractor,
      PreferenceStorage prefs, Context context) {
    return new StatisticViewModel(objectInteractor, prefs, context);
  }
}
