/*
 * Sets MyFirebaseMessagingService.mPreferenceStorage from a provider, which is what
 * AndroidInjection.inject in the service's onCreate ends up doing. injectMembers reads the
 * provider once per call and hands the value to the static setter. The setter writes the lateinit
 * field directly, so that field must stay non-private.
 */
package ru.beltenix.deltaauto;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;

public final class MyFirebaseMessagingService_MembersInjector
    implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<PreferenceStorage> mPreferenceStorageProvider;

  public MyFirebaseMessagingService_MembersInjector(
      Provider<PreferenceStorage> mPreferenceStorageProvider) {
    this.mPreferenceStorageProvider = mPreferenceStorageProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<PreferenceStorage> mPreferenceStorageProvider) {
    return new MyFirebaseMessagingService_MembersInjector(mPreferenceStorageProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    injectMPreferenceStorage(instance, mPreferenceStorageProvider.get());
  }

  public static void injectMPreferenceStorage(
      MyFirebaseMessagingService instance, PreferenceStorage mPreferenceStorage) {
    instance.mPreferenceStorage = mPreferenceStorage;
  }
}
