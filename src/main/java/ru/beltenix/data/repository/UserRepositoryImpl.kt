/*
 * Serves user, alarm, balance and news data, sending account and news requests to the remote
 * DeltaApi and keeping a per-object news list in the local database through its news DAO. Network
 * methods pass requests straight through and return the API's Single results unchanged. Local
 * methods read, count, delete and write news rows for an objectId. The list-based updateNews
 * merges freshly loaded NewsAndActions into stored rows, so a load through loadNews followed by
 * updateNews refreshes the local copy while keeping each row's read state.
 */
package ru.beltenix.data.repository

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import ru.beltenix.data.database.HcbDatabase
import ru.beltenix.data.network.DeltaApi
import ru.beltenix.data.network.DeltaApiGet
import ru.beltenix.domain.interfaces.UserRepository
import ru.beltenix.model.ApiResult
import ru.beltenix.model.database.NewsItem
import ru.beltenix.model.request.ChangePwdRequest
import ru.beltenix.model.request.ConfirmNewsRequest
import ru.beltenix.model.request.GetNewsRequest
import ru.beltenix.model.request.LoginRequest
import ru.beltenix.model.request.SendAlaramRequest
import ru.beltenix.model.response.Balance
import ru.beltenix.model.response.NewsAndActions

class UserRepositoryImpl
@Inject constructor(private val deltaApiGet: DeltaApiGet,
                    internal val db: HcbDatabase) : UserRepository {

    // Asks deltaApiGet for the API on every call rather than holding one, so each request uses
    // whatever instance get() returns at that moment.
    private fun getDeltaApi(): DeltaApi {
        return deltaApiGet.get()
    }

    override fun login(request: LoginRequest): Single<ApiResult<String>> {
        return getDeltaApi().login(request)
    }

    override fun changePwd(request: ChangePwdRequest): Single<ApiResult<String>> {
        return getDeltaApi().changePwd(request)
    }

    override fun sendAlarm(request: SendAlaramRequest): Single<ApiResult<Any>> {
        return getDeltaApi().sendAlarm(request)
    }

    override val balance: Single<ApiResult<Balance>> get() {
        return getDeltaApi().getBalance()
    }

    override fun loadNews(request: GetNewsRequest): Single<ApiResult<List<NewsAndActions>>> {
        return getDeltaApi().getNews(request)
    }

    override fun confirmNews(request: ConfirmNewsRequest): Single<ApiResult<Boolean>> {
        return getDeltaApi().confirmNews(request)
    }


    override fun getNews(objectId: String): Single<List<NewsItem>> {
        return db.newsDao().getItemsByObject(objectId)
    }

    override fun getNewsById(id: String): Single<NewsItem> {
        return db.newsDao().getSingleItem(id)
    }

    override fun getNewsOnStart(objectId: String): Single<NewsItem> {
        return db.newsDao().getItemOnStartByObject(objectId)
    }

    override fun updateNews(items: List<NewsAndActions>, objectId: String): Completable {
        // Nothing runs until the Completable is subscribed; all inserts for the list happen inside
        // one database transaction.
        return Completable.fromAction {
            db.runInTransaction {
                items.forEach {
                    // A missing id is looked up as "", the same id a new row would then be stored
                    // under.
                    val item = db.newsDao().getItem(it.id ?: "")
                    if (item != null) {
                        // The copy overwrites only the content fields, so objectId, onStart and
                        // isRead keep their stored values; a news item already read stays read
                        // after a refresh.
                        db.newsDao().insertItem(item.copy(
                                name = it.name ?: "",
                                text = it.text ?: "",
                                description = it.description ?: "",
                                bigImage = it.bigImage ?: "",
                                image = it.image ?: "",
                                startDate = it.startDate ?: "",
                                endDate = it.endDate ?: "",
                                type = it.type ?: 0,
                                unlimited = it.unlimited ?: false
                        ))
                    } else {
                        // New rows start unread, with onStart defaulting to 0 and absent strings
                        // to "", type to 0 and unlimited to false.
                        db.newsDao().insertItem(NewsItem(it.id
                                ?: "", objectId,
                                it.type ?: 0,
                                it.onStart ?: 0,
                                it.name ?: "",
                                it.text ?: "",
                                it.description ?: "",
                                it.bigImage ?: "",
                                it.image ?: "",
                                it.startDate ?: "",
                                it.endDate ?: "",
                                it.unlimited ?: false,
                                isRead = false
                        ))
                    }
                }
            }
        }

    }

    // Writes the given row as is, without the field merge done by the list overload.
    override fun updateNews(item: NewsItem): Completable {
        return db.newsDao().insertItemCompletable(item)
    }

    override fun getUnreadCount(objectId: String): Single<Int> {
        return db.newsDao().getUnreadCount(objectId)
    }

    override fun deleteNews(objectId: String): Completable {
        return db.newsDao().deleteNews(objectId)
    }


}
