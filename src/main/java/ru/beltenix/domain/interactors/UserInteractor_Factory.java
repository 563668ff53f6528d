/*
 * Supplies UserInteractor objects. get() takes a UserRepository from its provider and passes it to
 * a new interactor on each call. create wraps a provider in a factory, and newUserInteractor
 * builds one straight from a repository.
 */
package ru.beltenix.domain.interactors;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.domain.interfaces.UserRepository;

public final class UserInteractor_Factory implements Factory<UserInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  public UserInteractor_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserInteractor get() {
    // A fresh interactor is built on every call.
    return new UserInteractor(userRepositoryProvider.get());
  }

  public static UserInteractor_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new UserInteractor_Factory(userRepositoryProvider);
  }

  public static UserInteractor newUserInteractor(UserRepository userRepository) {
    return new UserInteractor(userRepository);
  }
}
