/*
 * Builds UserRepositoryImpl for Dagger from a DeltaApiGet provider and an HcbDatabase provider.
 * Each get() reads both providers anew and passes the API first, then the database. Any sharing of
 * those objects comes from the providers' own scoping. create only stores the providers, and
 * newUserRepositoryImpl builds a repository straight from ready values.
 */
package ru.beltenix.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.database.HcbDatabase;
import ru.beltenix.data.network.DeltaApiGet;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<DeltaApiGet> deltaApiGetProvider;

  private final Provider<HcbDatabase> dbProvider;

  public UserRepositoryImpl_Factory(Provider<DeltaApiGet> deltaApiGetProvider, Provider<HcbDatabase> dbProvider) {
    this.deltaApiGetProvider = deltaApiGetProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    return new UserRepositoryImpl(deltaApiGetProvider.get(), dbProvider.get());
  }

  public static UserRepositoryImpl_Factory create(Provider<DeltaApiGet> deltaApiGetProvider,
      Provider<HcbDatabase> dbProvider) {
    return new UserRepositoryImpl_Factory(deltaApiGetProvider, dbProvider);
  }

  public static UserRepositoryImpl newUserRepositoryImpl(DeltaApiGet deltaApiGet, HcbDatabase db) {
    return new UserRepositoryImpl(deltaApiGet, db);
  }
}
