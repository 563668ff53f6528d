/*
 * Serves vehicle object data by sending remote requests through a `DeltaApi` and keeping history,
 * track and driving-style results in the local `HcbDatabase`. Network methods pass the request
 * straight to the API. Database methods turn each `Date` bound into epoch milliseconds before
 * calling a DAO. Every result is an RxJava `Single` or `Completable`, left to the caller to
 * subscribe to. The history write stamps the items and then clears rows in the same id, range and
 * type, so the clearing step must follow the insert.
 */
package ru.beltenix.data.repository

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import javax.inject.Inject
import ru.beltenix.data.database.HcbDatabase
import ru.beltenix.data.network.DeltaApi
import ru.beltenix.data.network.DeltaApiGet
import ru.beltenix.domain.interfaces.ObjectRepository
import ru.beltenix.model.ApiResult
import ru.beltenix.model.database.HistoryItem
import ru.beltenix.model.database.HistoryItemTrackDetails
import ru.beltenix.model.database.StyleDetailItem
import ru.beltenix.model.request.ExecCommandRequest
import ru.beltenix.model.request.GetAddressByCoordRequest
import ru.beltenix.model.request.GetDrivingStylePerPeriodRequest
import ru.beltenix.model.request.GetEventsPerPeriodRequest
import ru.beltenix.model.request.GetObjectByIdRequest
import ru.beltenix.model.request.GetSummaryByIdRequest
import ru.beltenix.model.request.GetTrackDetailPerPeriodRequest
import ru.beltenix.model.request.SubscribePushRequest
import ru.beltenix.model.request.UnsubscribePushRequest
import ru.beltenix.model.response.DetailedTrackObject
import ru.beltenix.model.response.DrivingStyle
import ru.beltenix.model.response.EventItem
import ru.beltenix.model.response.GetAutorunObject
import ru.beltenix.model.response.GetComfortObject
import ru.beltenix.model.response.GetPayInfoFull
import ru.beltenix.model.response.IsSuccessResponse
import ru.beltenix.model.response.ObjectData
import ru.beltenix.model.response.ObjectListData
import ru.beltenix.model.response.PushResponse
import ru.beltenix.model.response.StyleListObject
import ru.beltenix.model.response.SummaryByIdDetail
import ru.beltenix.model.response.TrackListObject

class ObjectRepositoryImpl @Inject constructor(
    private val deltaApiGet: DeltaApiGet,
    private val db: HcbDatabase
) :
    ObjectRepository {

    /**
     * Fetched anew on every call and never stored, so each request uses whatever instance
     * `DeltaApiGet` hands out at that moment.
     */
    private fun getDeltaApi(): DeltaApi {
        return deltaApiGet.get()
    }

    override fun getAddressByCoord(request: GetAddressByCoordRequest): Single<ApiResult<String>> {
        return getDeltaApi().getAddressByCoord(request)
    }

    override fun getObjectsList(): Single<ApiResult<List<ObjectListData>>> {
        return getDeltaApi().getObjectsList()
    }

    override fun getObjectById(request: GetObjectByIdRequest): Single<ApiResult<ObjectData>> {
        return getDeltaApi().getObjectById(request)
    }

    override fun getTrackDetailPerPeriod(request: GetTrackDetailPerPeriodRequest): Single<ApiResult<DetailedTrackObject>> {
        return getDeltaApi().getTrackDetailPerPeriod(request)
    }

    override fun getTracksListPerPeriod(request: GetTrackDetailPerPeriodRequest): Single<ApiResult<TrackListObject>> {
        return getDeltaApi().getTracksListPerPeriod(request)
    }

    override fun getDrivingStyleDetailPerPeriod(request: GetTrackDetailPerPeriodRequest): Single<ApiResult<List<StyleListObject>>> {
        return getDeltaApi().getDrivingStyleDetailPerPeriod(request)
    }

    override fun getEventsPerPeriod(request: GetEventsPerPeriodRequest): Single<ApiResult<List<EventItem>>> {
        return getDeltaApi().getEventsPerPeriod(request)
    }

    override fun execCommand(request: ExecCommandRequest): Completable {
        return getDeltaApi().execCommand(request)
    }

    override fun getDrivingStylePerPeriod(request: GetDrivingStylePerPeriodRequest): Single<ApiResult<DrivingStyle>> {
        return getDeltaApi().getDrivingStylePerPeriod(request)
    }

    override fun subscribePush(request: SubscribePushRequest): Single<ApiResult<List<PushResponse>>> {
        return getDeltaApi().subscribePush(request)
    }

    override fun unsubscribePush(request: UnsubscribePushRequest): Single<ApiResult<Boolean>> {
        return getDeltaApi().unsubscribePush(request)
    }

    override fun getAutoRun(request: GetObjectByIdRequest): Single<ApiResult<GetAutorunObject>> {
        return getDeltaApi().getAutoRun(request)
    }

    /**
     * Unlike most calls here, the result is not wrapped in `ApiResult`; the caller reads success
     * from `IsSuccessResponse` itself.
     */
    override fun setAutoRun(request: GetAutorunObject): Single<IsSuccessResponse> {
        return getDeltaApi().setAutoRun(request)
    }

    override fun getSummaryById(request: GetSummaryByIdRequest): Single<ApiResult<SummaryByIdDetail>> {
        return getDeltaApi().getSummaryById(request)
    }

    /**
     * Takes a raw URL rather than a request object and passes it to the API unchanged.
     */
    override fun getPayInfoFull(url: String): Single<GetPayInfoFull> {
        return getDeltaApi().getPayInfoFull(url)
    }

    override fun getComfort(request: GetObjectByIdRequest): Single<ApiResult<GetComfortObject>> {
        return getDeltaApi().getComfort(request)
    }

    override fun setComfort(request: GetComfortObject): Single<ApiResult<Boolean>> {
        return getDeltaApi().setComfort(request)
    }

    /**
     * Bounds go to the DAO as `Date.time` in milliseconds, for example `Date(0)` becomes 0. The
     * type list `selTypes` goes through as given, so the DAO decides what an empty list matches.
     */
    override fun getHistoryItemsDb(
        id: String,
        from: Date,
        to: Date,
        selTypes: List<Int>
    ): Single<List<HistoryItem>> {
        return db.historyItemDao().getItems(
            id,
            from.time, to.time,
            selTypes
        )
    }

    /**
     * Saves one fetched batch for an object, date range and single type, and then clears rows in
     * that same scope whose stamp differs from this batch's stamp, as far as `cleanNotUpdated`
     * matches them.
     */
    override fun insertHistoryItemsDb(
        items: List<HistoryItem>,
        id: String,
        from: Date,
        to: Date,
        selType: Int
    ): Completable {
        // One shared instant is used both for each item's `updated_at` and for the cleanup
        // argument. For example, at 1000 ms every item gets 1000 and `cleanNotUpdated` also
        // receives 1000, so the two values line up.
        val curDate = Date()
        items.forEach {
            it.updated_at = curDate
        }
        // `andThen` subscribes to the cleanup only after the insert completes, and skips it if the
        // insert fails. The cleanup `Completable` is built here, when this method is called.
        return db.historyItemDao().insertItem(items)
            .andThen(
                db.historyItemDao().cleanNotUpdated(
                    id,
                    from.time,
                    to.time,
                    curDate.time,
                    selType
                )
            )
    }

    /**
     * Unlike the batch insert, this neither sets `updated_at` nor clears anything. The item keeps
     * whatever stamp it already had.
     */
    override fun insertHistoryItemDb(item: HistoryItem): Completable {
        return db.historyItemDao()
            .insertItem(item)
    }

    /**
     * Same millisecond conversion as the history query; the lookup is keyed by object id and both
     * range bounds.
     */
    override fun getTrackDetailsDb(
        id: String,
        from: Date,
        to: Date
    ): Single<HistoryItemTrackDetails> {
        return db.historyItemTrackDetailsDao().getItem(
            id,
            from.time, to.time
        )
    }

    /**
     * Reads the stored driving-style detail for one object and range, keyed by id and the
     * millisecond bounds.
     */
    override fun getStyleDetailsDb(id: String, from: Date, to: Date): Single<StyleDetailItem> {
        return db.styleDao().getItem(
            id,
            from.time, to.time
        )
    }

    override fun insertTrackDetailsDb(item: HistoryItemTrackDetails): Completable {
        return db.historyItemTrackDetailsDao()
            .insertItem(item)
    }

    override fun insertStyleDetailsDb(item: StyleDetailItem): Completable {
        return db.styleDao()
            .insertItem(item)
    }

    /**
     * Only the object id is passed; the DAO's `cleanOld` decides which history rows count as old.
     */
    override fun cleanHistoryOld(id: String): Completable {
        return db.historyItemDao().cleanOld(id)
    }

    /**
     * Same id-only pass-through, aimed at the track-details table instead of the history items.
     */
    override fun cleanHistoryDetailsOld(id: String): Completable {
        return db.historyItemTrackDetailsDao().cleanOld(id)
    }


}
