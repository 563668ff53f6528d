/*
 * Supplies ObjectInteractor objects. get() takes an ObjectRepository from its provider and passes
 * it to a new interactor on each call. create wraps a provider in a factory, and
 * newObjectInteractor builds an interactor straight from a repository.
 */
package ru.beltenix.domain.interactors;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.domain.interfaces.ObjectRepository;

public final class ObjectInteractor_Factory implements Factory<ObjectInteractor> {
  private final Provider<ObjectRepository> objectRepositoryProvider;

  public ObjectInteractor_Factory(Provider<ObjectRepository> objectRepositoryProvider) {
    this.objectRepositoryProvider = objectRepositoryProvider;
  }

  @Override
  public ObjectInteractor get() {
    // The repository is requested again on every call.
    return new ObjectInteractor(objectRepositoryProvider.get());
  }

  public static ObjectInteractor_Factory create(
      Provider<ObjectRepository> objectRepositoryProvider) {
    return new ObjectInteractor_Factory(objectRepositoryProvider);
  }

  public static ObjectInteractor newObjectInteractor(ObjectRepository objectRepository) {
    return new ObjectInteractor(objectRepository);
  }
}
