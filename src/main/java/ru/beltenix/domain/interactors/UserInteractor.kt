/*
 * Wraps UserRepository calls for login, password change, alarm, balance and news in RxJava Singles
 * and Completables that subscribe on the IO scheduler. Calls whose repository result is an
 * ApiResult pass through returnData, which by the signatures narrows it to the bare payload type.
 * The news storage calls pass through unchanged except for the scheduler. Results arrive on
 * whatever thread the repository emits on unless the caller adds observeOn.
 */
package ru.beltenix.domain.interactors

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.beltenix.domain.interfaces.UserRepository
import ru.beltenix.domain.returnData
import ru.beltenix.model.database.NewsItem
import ru.beltenix.model.request.ChangePwdRequest
import ru.beltenix.model.request.ConfirmNewsRequest
import ru.beltenix.model.request.GetNewsRequest
import ru.beltenix.model.request.LoginRequest
import ru.beltenix.model.request.SendAlaramRequest
import ru.beltenix.model.response.Balance
import ru.beltenix.model.response.NewsAndActions

class UserInteractor @Inject constructor(private val userRepository: UserRepository) {

    /**
     * Builds a LoginRequest from the raw credentials, and returnData turns
     * Single<ApiResult<String>> into Single<String>, so subscribers see only the payload.
     */
    fun login(username: String, password: String): Single<String> {
        return userRepository.login(LoginRequest(username, password))
                .returnData()
                .subscribeOn(Schedulers.io())
    }

    fun changePwd(userPwdCur: String, userPwdNew: String): Single<String> {
        return userRepository.changePwd(ChangePwdRequest(userPwdCur, userPwdNew))
                .returnData()
                .subscribeOn(Schedulers.io())
    }

    /**
     * The payload type is Any, so subscribers receive whatever value the ApiResult carries,
     * untyped.
     */
    fun sendAlarm(objectId: String, lat: Double, lng: Double): Single<Any> {
        return userRepository.sendAlarm(SendAlaramRequest(objectId, lat, lng))
                .returnData()
                .subscribeOn(Schedulers.io())
    }

    /**
     * Reads the repository's balance property rather than calling a method, and the scheduler is
     * applied to the Single that the property returns.
     */
    fun getBalance(): Single<Balance> {
        return userRepository.balance
                .returnData()
                .subscribeOn(Schedulers.io())
    }

    fun loadNews(objectId: String): Single<List<NewsAndActions>> {
        return userRepository.loadNews(GetNewsRequest(objectId))
                .returnData()
                .subscribeOn(Schedulers.io())
    }

    fun confirmNews(id: String, objectId: String, time: String): Single<Boolean> {
        return userRepository.confirmNews(ConfirmNewsRequest(id, objectId, time))
                .returnData()
                .subscribeOn(Schedulers.io())
    }

    /**
     * From here on the repository already returns plain types, so no returnData step is applied.
     */
    fun getNews(objectId: String): Single<List<NewsItem>> {
        return userRepository.getNews(objectId).subscribeOn(Schedulers.io())
    }

    /**
     * Calls the list overload of updateNews, passing the NewsAndActions items together with the
     * objectId they belong to.
     */
    fun insertNewsToDb(items: List<NewsAndActions>, objectId: String): Completable {
        return userRepository.updateNews(items, objectId).subscribeOn(Schedulers.io())
    }

    fun updateNewsFromDb(item: NewsItem): Completable {
        return userRepository.updateNews(item).subscribeOn(Schedulers.io())
    }

    fun getNewsByIdFromDb(id: String): Single<NewsItem> {
        return userRepository.getNewsById(id).subscribeOn(Schedulers.io())
    }

    fun getNewsOnStart(objectId: String): Single<NewsItem> {
        return userRepository.getNewsOnStart(objectId).subscribeOn(Schedulers.io())
    }

    fun getUnreadCount(objectId: String): Single<Int> {
        return userRepository.getUnreadCount(objectId).subscribeOn(Schedulers.io())
    }

    fun deleteNews(objectId: String): Completable {
        return userRepository.deleteNews(objectId).subscribeOn(Schedulers.io())
    }


}
