/*
 * Registers how ChangePasswordFragment is injected through dagger.android. The module declares a
 * FragmentScoped subcomponent and places its builder in the injector-factory map keyed by the
 * fragment class, for a DispatchingAndroidInjector to find when the fragment asks for injection.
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
   subcomponents = SettingsModule_ContributeChangePasswordFragment$app_prodRelease.ChangePasswordFragmentSubcomponent.class
)
public abstract class SettingsModule_ContributeChangePasswordFragment$app_prodRelease {
   /**
    * The private constructor prevents outside subclasses, so this abstract module is never
    * instantiated.
    */
   private SettingsModule_ContributeChangePasswordFragment$app_prodRelease() {
   }

   /**
    * The builder is bound as its supertype AndroidInjector.Factory, so no provides method is
    * needed for the map entry.
    */
   @Binds
   @IntoMap
   @ClassKey(ChangePasswordFragment.class)
   abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChangePasswordFragmentSubcomponent.Builder builder);

   @Subcomponent
   @FragmentScoped
   public interface ChangePasswordFragmentSubcomponent extends AndroidInjector<ChangePasswordFragment> {
      @Subcomponent.Builder
      public abstract static class Builder extends AndroidInjector.Builder<ChangePasswordFragment> {
      }
   }
}
