/*
 * Registers how CarIconChooserFragment is injected through dagger.android. The module declares a
 * FragmentScoped subcomponent and binds that subcomponent's builder into the injector-factory map
 * under the fragment's class key, where a DispatchingAndroidInjector looks it up.
 */
package ru.beltenix.deltaauto.ui.main.settings;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@Module(
   subcomponents = SettingsModule_ContributeCarIconChooserFragment$app_prodRelease.CarIconChooserFragmentSubcomponent.class
)
public abstract class SettingsModule_ContributeCarIconChooserFragment$app_prodRelease {
   /**
    * The private constructor blocks outside subclasses, so the abstract module can never be
    * instantiated.
    */
   private SettingsModule_ContributeCarIconChooserFragment$app_prodRelease() {
   }

   /**
    * The builder is bound as its supertype AndroidInjector.Factory, so the map entry needs no
    * provides method.
    */
   @Binds
   @IntoMap
   @ClassKey(CarIconChooserFragment.class)
   abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CarIconChooserFragmentSubcomponent.Builder builder);

   @Subcomponent
   @FragmentScoped
   public interface CarIconChooserFragmentSubcomponent extends AndroidInjector<CarIconChooserFragment> {
      @Subcomponent.Builder
      public abstract static class Builder extends AndroidInjector.Builder<CarIconChooserFragment> {
      }
   }
}
