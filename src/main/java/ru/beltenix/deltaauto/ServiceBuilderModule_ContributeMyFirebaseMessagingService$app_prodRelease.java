/*
 * Wires MyFirebaseMessagingService into dagger.android. A subcomponent injects the service, and
 * the subcomponent's builder is bound into the map of injector factories keyed by the service's
 * class. AndroidInjection.inject finds the service's injector through that map entry.
 */
package ru.beltenix.deltaauto;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      ServiceBuilderModule_ContributeMyFirebaseMessagingService$app_prodRelease
          .MyFirebaseMessagingServiceSubcomponent.class
)
public abstract class ServiceBuilderModule_ContributeMyFirebaseMessagingService$app_prodRelease {
  /**
   * Never instantiated; the class only carries module declarations.
   */
  private ServiceBuilderModule_ContributeMyFirebaseMessagingService$app_prodRelease() {}

  @Binds
  @IntoMap
  @ClassKey(MyFirebaseMessagingService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MyFirebaseMessagingServiceSubcomponent.Builder builder);

  @Subcomponent
  public interface MyFirebaseMessagingServiceSubcomponent
      extends AndroidInjector<MyFirebaseMessagingService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MyFirebaseMessagingService> {}
  }
}
