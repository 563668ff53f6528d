/*
 * Builds ObjectRepositoryImpl for Dagger from two providers, one for DeltaApiGet and one for
 * HcbDatabase. get() asks both providers again on every call, so whether instances are shared
 * depends only on how those providers are scoped. create only wraps the providers, and
 * newObjectRepositoryImpl builds a repository straight from ready values.
 */
package ru.beltenix.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.beltenix.data.database.HcbDatabase;
import ru.beltenix.data.network.DeltaApiGet;

public final class ObjectRepositoryImpl_Factory implements Factory<ObjectRepositoryImpl> {
  private final Provider<DeltaApiGet> deltaApiGetProvider;

  private final Provider<HcbDatabase> dbProvider;

  public ObjectRepositoryImpl_Factory(Provider<DeltaApiGet> deltaApiGetProvider, Provider<HcbDatabase> dbProvider) {
    this.deltaApiGetProvider = deltaApiGetProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public ObjectRepositoryImpl get() {
    // The providers are read in constructor order, API first and database second.
    return new ObjectRepositoryImpl(deltaApiGetProvider.get(), dbProvider.get());
  }

  public static ObjectRepositoryImpl_Factory create(Provider<DeltaApiGet> deltaApiGetProvider,
      Provider<HcbDatabase> dbProvider) {
    return new ObjectRepositoryImpl_Factory(deltaApiGetProvider, dbProvider);
  }

  public static ObjectRepositoryImpl newObjectRepositoryImpl(DeltaApiGet deltaApiGet, HcbDatabase db) {
    return new ObjectRepositoryImpl(deltaApiGet, db);
  }
}
