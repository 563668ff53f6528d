/*
 * Adds MenuFragment to the class-keyed map of injector factories by binding
 * MenuFragmentSubcomponent's builder under MenuFragment.class. Injecting a MenuFragment then
 * creates one fragment-scoped subcomponent for it.
 */
package ru.beltenix.deltaauto.ui.main.menu;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@dagger.Module(subcomponents = MenuModule_ContributeMenuFragment$app_prodRelease.MenuFragmentSubcomponent.class)
@SuppressWarnings("ALL")
public abstract class MenuModule_ContributeMenuFragment$app_prodRelease {
  private MenuModule_ContributeMenuFragment$app_prodRelease() {}

  /**
   * Binds rather than provides, so the builder instance itself becomes the map value.
   */
  @Binds
  @IntoMap
  @ClassKey(MenuFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MenuFragmentSubcomponent.Builder builder);

  @Subcomponent
  @FragmentScoped
  public interface MenuFragmentSubcomponent extends AndroidInjector<MenuFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MenuFragment> {
    }
  }
}
