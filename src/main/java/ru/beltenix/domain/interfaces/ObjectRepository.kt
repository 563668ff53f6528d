/*
 * Declares data operations for tracked objects. Remote queries cover tracks, driving style,
 * events, addresses, settings and push subscriptions. Local storage covers track details, style
 * details and history, keyed by object id and a date range. Most remote results come wrapped in
 * ApiResult inside a Single, while the storage methods return bare values or a Completable.
 */
package ru.beltenix.domain.interfaces

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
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

interface ObjectRepository {

    /**
     * The track list, detailed track and style detail queries all take
     * GetTrackDetailPerPeriodRequest, so one request object can serve each of them for the same
     * period.
     */
    fun getTracksListPerPeriod(request: GetTrackDetailPerPeriodRequest): Single<ApiResult<TrackListObject>>
    fun getTrackDetailPerPeriod(request: GetTrackDetailPerPeriodRequest): Single<ApiResult<DetailedTrackObject>>
    fun getDrivingStylePerPeriod(request: GetDrivingStylePerPeriodRequest): Single<ApiResult<DrivingStyle>>
    fun getDrivingStyleDetailPerPeriod(
        request: GetTrackDetailPerPeriodRequest
    ): Single<ApiResult<List<StyleListObject>>>

    fun getEventsPerPeriod(request: GetEventsPerPeriodRequest): Single<ApiResult<List<EventItem>>>
    fun getAddressByCoord(request: GetAddressByCoordRequest): Single<ApiResult<String>>
    fun getObjectsList(): Single<ApiResult<List<ObjectListData>>>
    fun getObjectById(request: GetObjectByIdRequest): Single<ApiResult<ObjectData>>
    fun getSummaryById(request: GetSummaryByIdRequest): Single<ApiResult<SummaryByIdDetail>>
    /**
     * The comfort and autorun reads both take GetObjectByIdRequest. Their payload types are what
     * setComfort and setAutoRun accept, so an object that was read can be changed and sent back.
     */
    fun getComfort(request: GetObjectByIdRequest): Single<ApiResult<GetComfortObject>>
    fun getAutoRun(request: GetObjectByIdRequest): Single<ApiResult<GetAutorunObject>>
    /**
     * Unlike its neighbours, this returns IsSuccessResponse directly rather than an ApiResult, so
     * it cannot be unwrapped the same way.
     */
    fun setAutoRun(request: GetAutorunObject): Single<IsSuccessResponse>
    fun setComfort(request: GetComfortObject): Single<ApiResult<Boolean>>
    fun subscribePush(request: SubscribePushRequest): Single<ApiResult<List<PushResponse>>>
    fun unsubscribePush(request: UnsubscribePushRequest): Single<ApiResult<Boolean>>
    /**
     * A Completable, so the command yields no payload, only completion or an error.
     */
    fun execCommand(request: ExecCommandRequest): Completable
    fun getTrackDetailsDb(
        id: String,
        from: Date,
        to: Date
    ): Single<HistoryItemTrackDetails>

    fun insertTrackDetailsDb(item: HistoryItemTrackDetails): Completable

    fun getStyleDetailsDb(id: String, from: Date, to: Date): Single<StyleDetailItem>
    fun insertStyleDetailsDb(item: StyleDetailItem): Completable

    /**
     * Reads filter by a list of selTypes, while insertHistoryItemsDb tags each batch with a single
     * selType, so covering several types takes several inserts.
     */
    fun getHistoryItemsDb(
        id: String,
        from: Date,
        to: Date,
        selTypes: List<Int>
    ): Single<List<HistoryItem>>

    fun insertHistoryItemsDb(
        items: List<HistoryItem>,
        id: String,
        from: Date,
        to: Date,
        selType: Int
    ): Completable

    /**
     * Both cleanups take only an object id with no date range. Which rows count as old is left to
     * the implementation.
     */
    fun cleanHistoryOld(id: String): Completable
    fun cleanHistoryDetailsOld(id: String): Completable
    fun insertHistoryItemDb(item: HistoryItem): Completable
    /**
     * Takes a URL instead of a request object and returns GetPayInfoFull unwrapped.
     */
    fun getPayInfoFull(url: String): Single<GetPayInfoFull>
}
