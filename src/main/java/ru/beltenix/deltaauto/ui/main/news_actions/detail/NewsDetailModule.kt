/*
 * Dagger wiring for the news detail screen. It puts NewsDetailViewModel into the ViewModel map
 * under its class key, where the injected factory finds it, and generates a fragment-scoped
 * injector for NewsDetailFragment.
 */
package ru.beltenix.deltaauto.ui.main.news_actions.detail

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class NewsDetailModule {
    @Binds
    @IntoMap
    @ViewModelKey(NewsDetailViewModel::class)
    internal abstract fun bindNewsDetailViewModel(viewModel: NewsDetailViewModel): ViewModel

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeNewsDetailFragment(): NewsDetailFragment
}
