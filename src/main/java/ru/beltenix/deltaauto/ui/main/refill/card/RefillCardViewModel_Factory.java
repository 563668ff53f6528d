/*
 * Builds RefillCardViewModel instances from a single ObjectInteractor provider. get() fetches a
 * value from that provider on each call and constructs a new view model. newRefillCardViewModel
 * constructs one from an interactor the caller already has, skipping the provider.
 */
package ru.beltenix.deltaauto.ui.main.refill.card;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.domain.interactors.ObjectInteractor;

public final class RefillCardViewModel_Factory implements Factory<RefillCardViewModel> {
  private final Provider<ObjectInteractor> objectInteractorProvider;

  public RefillCardViewModel_Factory(Provider<ObjectInteractor> objectInteractorProvider) {
    this.objectInteractorProvider = objectInteractorProvider;
  }

  @Override
  public RefillCardViewModel get() {
    return new RefillCardViewModel(objectInteractorProvider.get());
  }

  /**
   * Only stores the provider; no interactor is fetched until get() runs.
   */
  public static RefillCardViewModel_Factory create(
      Provider<ObjectInteractor> objectInteractorProvider) {
    return new RefillCardViewModel_Factory(objectInteractorProvider);
  }

  public static RefillCardViewModel newRefillCardViewModel(ObjectInteractor objectInteractor) {
    return new RefillCardViewModel(objectInteractor);
  }
}
