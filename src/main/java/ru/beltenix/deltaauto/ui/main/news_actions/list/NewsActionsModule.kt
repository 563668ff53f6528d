package ru.beltenix.deltaauto.ui.main.news_actions.list

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class NewsActionsModule {

    @ContributesAndroidInjector
    @FragmentScoped
    internal abstract fun contributeNewsActionsFragment(): NewsActionsFragment

    @Binds
    @IntoMap
    @ViewModelKey(NewsActionsViewModel::class)
    internal abstract fun bindNewsActionsViewModel(viewModel: NewsActionsViewModel): ViewModel
}
