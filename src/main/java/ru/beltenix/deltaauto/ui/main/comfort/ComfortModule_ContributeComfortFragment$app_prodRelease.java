/*
 * Puts the builder of a fragment-scoped ComfortFragment subcomponent into a map of injector
 * factories, keyed by the ComfortFragment class. A dispatching injector can then create the
 * matching subcomponent and inject each ComfortFragment.
 */
package ru.beltenix.deltaauto.ui.main.comfort;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@Module(subcomponents = ComfortModule_ContributeComfortFragment$app_prodRelease.ComfortFragmentSubcomponent.class)
public abstract class ComfortModule_ContributeComfortFragment$app_prodRelease {
  private ComfortModule_ContributeComfortFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @ClassKey(ComfortFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ComfortFragmentSubcomponent.Builder builder);

  @Subcomponent
  @FragmentScoped
  public interface ComfortFragmentSubcomponent extends AndroidInjector<ComfortFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ComfortFragment> {}
  }
}
