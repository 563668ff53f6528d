/*
 * Registers how SettingsFragment gets injected through dagger.android. The module declares a
 * FragmentScoped subcomponent and binds its builder into the injector-factory map under the
 * fragment's class, where a DispatchingAndroidInjector finds it.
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
   subcomponents = SettingsModule_ContributeSettingsFragment$app_prodRelease.SettingsFragmentSubcomponent.class
)
public abstract class SettingsModule_ContributeSettingsFragment$app_prodRelease {
   /**
    * The private constructor blocks subclassing from outside, so the abstract module is never
    * instantiated.
    */
   private SettingsModule_ContributeSettingsFragment$app_prodRelease() {
   }

   /**
    * The builder is bound as its supertype AndroidInjector.Factory, so the map needs no provides
    * method.
    */
   @Binds
   @IntoMap
   @ClassKey(SettingsFragment.class)
   abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Builder builder);

   @Subcomponent
   @FragmentScoped
   public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
      @Subcomponent.Builder
      public abstract static class Builder extends AndroidInjector.Builder<SettingsFragment> {
      }
   }
}
