/*
 * Fills the injected fields of App. These are the five dispatching injectors that dagger.android's
 * DaggerApplication base keeps for activities, broadcast receivers, framework fragments, services
 * and content providers, plus App's own preferenceStorage. injectMembers takes one value from each
 * provider and passes the first five to DaggerApplication_MembersInjector's setters. It then marks
 * the instance as injected and only after that sets preferenceStorage. create only bundles the
 * providers, and nothing is fetched until injectMembers runs.
 */
package ru.beltenix.deltaauto;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.beltenix.data.prefs.PreferenceStorage;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider;

  private final Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public App_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.broadcastReceiverInjectorProvider = broadcastReceiverInjectorProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.serviceInjectorProvider = serviceInjectorProvider;
    this.contentProviderInjectorProvider = contentProviderInjectorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new App_MembersInjector(activityInjectorProvider, broadcastReceiverInjectorProvider,
        fragmentInjectorProvider, serviceInjectorProvider, contentProviderInjectorProvider,
        preferenceStorageProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Each provider is read once per injectMembers call, so whether an injector is fresh or shared
    // is decided by how the component bound it.
    DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjectorProvider.get());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, broadcastReceiverInjectorProvider.get());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjectorProvider.get());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, contentProviderInjectorProvider.get());
    // Sets DaggerApplication's injected flag once all five injectors are in place.
    // DaggerApplication checks that flag so the application is not injected a second time.
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    // App's own field is filled last, after the base-class fields and the injected flag.
    injectPreferenceStorage(instance, preferenceStorageProvider.get());
  }

  /**
   * Writes the field directly, so App.preferenceStorage has to stay non-private for this setter to
   * compile.
   */
  public static void injectPreferenceStorage(App instance, PreferenceStorage preferenceStorage) {
    instance.preferenceStorage = preferenceStorage;
  }
}
