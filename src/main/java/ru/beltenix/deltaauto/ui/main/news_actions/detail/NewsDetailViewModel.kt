/*
 * Loads a news item from the local database by id and publishes it through LiveData. For an unread
 * item, it calls the interactor's confirm step with the chosen car and the current date, then
 * stores a copy marked as read. Every subscription is added to the base class's
 * compositeDisposable, and the error handlers are empty.
 */
package ru.beltenix.deltaauto.ui.main.news_actions.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.util.Date
import javax.inject.Inject
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.formatString
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.domain.interactors.UserInteractor
import ru.beltenix.model.database.NewsItem

class NewsDetailViewModel @Inject constructor(
    private val userInteractor: UserInteractor,
    private val preferenceStorage: PreferenceStorage
) : BaseViewModel() {

    private val _newsItem = MutableLiveData<NewsItem>()
    val newsItem: LiveData<NewsItem> = _newsItem

    fun openNews(id: String) {
        userInteractor.getNewsByIdFromDb(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _newsItem.value = it
                // A null item or one already read skips both calls. If the database source emits
                // again after the update, the item is read by then, so this branch runs only once
                // per item.
                if (it?.isRead == false) {
                    confirmNews(it.id)
                    setNewsAsRead(it)
                }
            }, { }
            ).addTo(compositeDisposable)
    }

    private fun confirmNews(newsId : String) {
        // The car id comes from the stored car preferences, and the timestamp is the current time
        // formatted by formatString.
        userInteractor.confirmNews(newsId, preferenceStorage.carPrefs.chosenCarId, Date().formatString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { }
            ).addTo(compositeDisposable)
    }

    private fun setNewsAsRead(newsItem: NewsItem) {
        // The update works on a copy, so the item already published in newsItem still has isRead
        // false.
        val maybeNewsItem = newsItem.copy(isRead = true)

        userInteractor.updateNewsFromDb(maybeNewsItem)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
            .addTo(compositeDisposable)
    }
}
