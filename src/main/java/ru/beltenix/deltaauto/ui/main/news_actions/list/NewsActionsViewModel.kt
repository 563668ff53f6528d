/*
 * Holds the chosen car's news list and the selected tab, and derives from them the items shown and
 * two unread badges. getNews loads the list; setTab only changes the filter, so switching tabs
 * never reloads.
 */
package ru.beltenix.deltaauto.ui.main.news_actions.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.domain.interactors.UserInteractor
import ru.beltenix.model.database.NewsItem

/**
 * News and actions of the chosen car (from Room); the tab is the [NewsItem.type] shown:
 * 0 news, 1 actions, 2 dealer.
 */
class NewsActionsViewModel @Inject constructor(
    private val userInteractor: UserInteractor,
    private val preferenceStorage: PreferenceStorage
) : BaseViewModel() {

    private val _news = MutableLiveData<List<NewsItem>>()

    private val _tab = MutableLiveData(0)
    val tab: LiveData<Int> = _tab

    /**
     * Recomputed when either the list or the tab changes; e.g. with tab 1 only items of type 1
     * remain.
     */
    val data = MediatorLiveData<List<NewsItem>>().apply {
        addSource(_news) { value = itemsOfTab() }
        addSource(_tab) { value = itemsOfTab() }
    }

    /**
     * Both badges ignore the tab and count unread items over the whole list, type 0 and type 1
     * respectively.
     */
    val unreadNews: LiveData<Int> = Transformations.map(_news) { unreadCount(it, 0) }
    val unreadActions: LiveData<Int> = Transformations.map(_news) { unreadCount(it, 1) }

    fun getNews() {
        userInteractor.getNews(preferenceStorage.carPrefs.chosenCarId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _news.value = it }, { it.printStackTrace() })
            .addTo(compositeDisposable)
    }

    fun setTab(tab: Int) {
        _tab.value = tab
    }

    /**
     * Before the first load _news is null, and orEmpty yields an empty list.
     */
    private fun itemsOfTab(): List<NewsItem> =
        _news.value.orEmpty().filter { it.type == _tab.value }

    private fun unreadCount(items: List<NewsItem>?, type: Int): Int =
        items.orEmpty().count { it.type == type && !it.isRead }
}
