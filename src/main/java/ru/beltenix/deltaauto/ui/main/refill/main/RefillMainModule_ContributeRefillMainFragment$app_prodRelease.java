/*
 * Registers how RefillMainFragment gets injected through dagger.android. The module declares a
 * FragmentScoped subcomponent and binds its builder into the map of injector factories keyed by
 * the fragment class, where a DispatchingAndroidInjector finds it.
 */
package ru.beltenix.deltaauto.ui.main.refill.main;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@Module(
   subcomponents = RefillMainModule_ContributeRefillMainFragment$app_prodRelease.RefillMainFragmentSubcomponent.class
)
public abstract class RefillMainModule_ContributeRefillMainFragment$app_prodRelease {
   /**
    * The private constructor stops any outside subclass, so the abstract module is never
    * instantiated.
    */
   private RefillMainModule_ContributeRefillMainFragment$app_prodRelease() {
   }

   /**
    * The builder is bound through its supertype AndroidInjector.Factory, so the map entry needs no
    * provides method.
    */
   @Binds
   @IntoMap
   @ClassKey(RefillMainFragment.class)
   abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RefillMainFragmentSubcomponent.Builder builder);

   @Subcomponent
   @FragmentScoped
   public interface RefillMainFragmentSubcomponent extends AndroidInjector<RefillMainFragment> {
      @Subcomponent.Builder
      public abstract static class Builder extends AndroidInjector.Builder<RefillMainFragment> {
      }
   }
}
