/*
 * Supplies the menu's unread news count and the chosen car's name, both for the car chosen in
 * preferenceStorage.
 */
package ru.beltenix.deltaauto.ui.main.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.domain.interactors.UserInteractor

class MenuViewModel @Inject constructor(
    userInteractor: UserInteractor,
    private val preferenceStorage: PreferenceStorage
) : BaseViewModel() {

    private val _unreadNewsCount = MutableLiveData<Int>()
    val unreadNewsCount: LiveData<Int> = _unreadNewsCount

    init {
        // Fetched once, when the model is created, for the car chosen at that moment; an error
        // sets the count to 0 so the badge hides, and the subscription is added to
        // compositeDisposable.
        userInteractor.getUnreadCount(preferenceStorage.carPrefs.chosenCarId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _unreadNewsCount.value = it }, { _unreadNewsCount.value = 0 })
            .addTo(compositeDisposable)
    }

    /**
     * Read from preferences on each call; nothing is cached here.
     */
    fun getCarName(default: String) = preferenceStorage.carPrefs.getChosenCarName(default)
}
