/*
 * Registers MainActivity with dagger.android. The map binding keys the builder of an
 * activity-scoped subcomponent by MainActivity.class, and that subcomponent installs the main
 * module together with the fourteen screen modules listed below, from menu and history to refill,
 * statistics, news and comfort.
 */
package ru.beltenix.deltaauto.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.ActivityScoped;
import ru.beltenix.deltaauto.ui.main.MainActivity;
import ru.beltenix.deltaauto.ui.main.MainModule;
import ru.beltenix.deltaauto.ui.main.auto_start_options.AutoStartOptionsModule;
import ru.beltenix.deltaauto.ui.main.car.CarModule;
import ru.beltenix.deltaauto.ui.main.comfort.ComfortModule;
import ru.beltenix.deltaauto.ui.main.emergency.EmergencyModule;
import ru.beltenix.deltaauto.ui.main.history.HistoryModule;
import ru.beltenix.deltaauto.ui.main.location.LocationModule;
import ru.beltenix.deltaauto.ui.main.menu.MenuModule;
import ru.beltenix.deltaauto.ui.main.news_actions.detail.NewsDetailModule;
import ru.beltenix.deltaauto.ui.main.news_actions.list.NewsActionsModule;
import ru.beltenix.deltaauto.ui.main.refill.card.RefillCardModule;
import ru.beltenix.deltaauto.ui.main.refill.main.RefillMainModule;
import ru.beltenix.deltaauto.ui.main.settings.SettingsModule;
import ru.beltenix.deltaauto.ui.main.statistic.StatisticModule;

@dagger.Module(subcomponents = ActivityBindingModule_MainActivity$app_prodRelease.MainActivitySubcomponent.class)
public abstract class ActivityBindingModule_MainActivity$app_prodRelease {
  /**
   * The private constructor keeps this abstract module from being instantiated; only its
   * annotations and abstract binding are used.
   */
  private ActivityBindingModule_MainActivity$app_prodRelease() {}

  /**
   * Binding the Builder as AndroidInjector.Factory works because AndroidInjector.Builder
   * implements that interface; a second binding under the same class key would be a duplicate map
   * key.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = {
      MainModule.class,
      MenuModule.class,
      HistoryModule.class,
      CarModule.class,
      LocationModule.class,
      EmergencyModule.class,
      SettingsModule.class,
      AutoStartOptionsModule.class,
      RefillMainModule.class,
      RefillCardModule.class,
      StatisticModule.class,
      NewsActionsModule.class,
      NewsDetailModule.class,
      ComfortModule.class
    }
  )
  @ActivityScoped
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
