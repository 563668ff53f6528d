/*
 * Declares the user operations that UserInteractor delegates to. Remote calls return
 * ApiResult-wrapped payloads, and news storage calls return plain Singles or Completables keyed by
 * object id or news id.
 */
package ru.beltenix.domain.interfaces

import io.reactivex.Completable
import io.reactivex.Single
import ru.beltenix.model.ApiResult
import ru.beltenix.model.database.NewsItem
import ru.beltenix.model.request.ChangePwdRequest
import ru.beltenix.model.request.ConfirmNewsRequest
import ru.beltenix.model.request.GetNewsRequest
import ru.beltenix.model.request.LoginRequest
import ru.beltenix.model.request.SendAlaramRequest
import ru.beltenix.model.response.Balance
import ru.beltenix.model.response.NewsAndActions

interface UserRepository {
    /**
     * balance is a property, not a function, so callers read it like a field to get its Single.
     */
    val balance: Single<ApiResult<Balance>>

    fun login(request: LoginRequest): Single<ApiResult<String>>
    fun changePwd(request: ChangePwdRequest): Single<ApiResult<String>>
    fun sendAlarm(request: SendAlaramRequest): Single<ApiResult<Any>>
    fun loadNews(request: GetNewsRequest): Single<ApiResult<List<NewsAndActions>>>
    fun confirmNews(request: ConfirmNewsRequest): Single<ApiResult<Boolean>>
    fun getNews(objectId: String): Single<List<NewsItem>>
    /**
     * There are two updateNews overloads. This one takes NewsAndActions items for an object, and
     * the next takes a single NewsItem.
     */
    fun updateNews(items: List<NewsAndActions>, objectId: String): Completable
    fun updateNews(item: NewsItem): Completable
    fun getNewsById(id: String): Single<NewsItem>
    fun getNewsOnStart(objectId: String): Single<NewsItem>
    fun getUnreadCount(objectId: String): Single<Int>
    fun deleteNews(objectId: String): Completable
}
