/*
 * Exposes ObjectRepository operations as Rx streams for the domain layer. Each method builds the
 * repository's request object from plain arguments. Most remote calls pass through returnData, so
 * callers see only the payload or an error instead of an ApiResult envelope. Most methods also
 * move subscription onto the io scheduler, so the repository work starts there rather than on the
 * subscribing thread. Database methods come in matching get and insert pairs for history items,
 * track details and style details.
 */
package ru.beltenix.domain.interactors

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.Schedulers.io
import java.util.Date
import javax.inject.Inject
import retrofit2.HttpException
import ru.beltenix.domain.interfaces.ObjectRepository
import ru.beltenix.domain.returnData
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
import ru.beltenix.model.request.ObjectCommand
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
import ru.beltenix.model.response.ObjectPoint
import ru.beltenix.model.response.PushResponse
import ru.beltenix.model.response.StyleListObject
import ru.beltenix.model.response.SummaryByIdDetail
import ru.beltenix.model.response.TrackListItem

/**
 * Created through the Inject-annotated constructor, so a javax.inject container supplies the
 * repository, which is the only state held here.
 */
class ObjectInteractor @Inject constructor(
    private val objectRepository: ObjectRepository
) {
    /**
     * returnData turns a failed envelope into a "Not Success" exception and a null payload into
     * "Empty". Subscribers therefore need only one error handler for both cases, and the stack
     * trace is printed before the error reaches them.
     */
    fun getObjectsList(): Single<List<ObjectListData>> =
        objectRepository.getObjectsList().returnData().subscribeOn(Schedulers.io())

    fun getObjectById(id: String): Single<ObjectData> =
        objectRepository.getObjectById(GetObjectByIdRequest(id)).returnData().subscribeOn(io())

    /**
     * Only the point's latitude and longitude go into the request; the result is the address text
     * taken from the envelope's data.
     */
    fun getAddressByCoord(point: ObjectPoint): Single<String> =
        objectRepository.getAddressByCoord(
            GetAddressByCoordRequest(point.pointLatitude, point.pointLongitude)
        )
            .returnData().subscribeOn(io())

    /**
     * The returned DetailedTrackObject is the same type that insertTrackDetailsDb stores under an
     * object id.
     */
    fun getTrackDetailPerPeriod(id: String, from: Date, to: Date): Single<DetailedTrackObject> =
        objectRepository.getTrackDetailPerPeriod(GetTrackDetailPerPeriodRequest(id, from, to))
            .returnData()
            .subscribeOn(io())

    // A 404 response means there are no tracks for the period and yields an empty list
    fun getTracksListPerPeriod(id: String, from: Date, to: Date): Single<List<TrackListItem>> =
        objectRepository.getTracksListPerPeriod(GetTrackDetailPerPeriodRequest(id, from, to))
            .toMaybe()
            .flatMap<List<TrackListItem>> {
                // Same unwrapping as returnData, except that the payload's tracks field is emitted
                // instead of the whole payload; a thrown exception becomes the stream's error and
                // reaches the handler below.
                if (it.isSuccess) {
                    it.data?.let {
                        return@flatMap Maybe.just(it.tracks)
                    } ?: throw Exception("Empty")
                } else {
                    throw (Exception("Not Success"))
                }
            }
            .onErrorResumeNext(Function {
                // Only an HTTP 404 is recovered; any other error, including "Empty" and "Not
                // Success", is rethrown and ends the Single in error after its stack trace is
                // printed.
                if ((it is HttpException) && (it.code() == 404)) {
                    // Emits an empty list typed as List<TrackListItem>. This branch and the
                    // success branch above both emit a value, so toSingle never sees an empty
                    // Maybe.
                    Maybe.just(arrayListOf())
                } else throw it
            })
            .toSingle()
            .doOnError{it.printStackTrace()}

    /**
     * Reuses GetTrackDetailPerPeriodRequest, since this call needs only the id and the period.
     */
    fun getDrivingStyleDetailPerPeriod(
        id: String,
        from: Date,
        to: Date
    ): Single<List<StyleListObject>> =
        objectRepository.getDrivingStyleDetailPerPeriod(
            GetTrackDetailPerPeriodRequest(
                id,
                from,
                to
            )
        ).returnData()
            .subscribeOn(io())

    fun getEventsPerPeriod(
        id: String, from: Date, to: Date
    ): Single<List<EventItem>> {
        // Flattening the single range 1..8 gives the list [1, 2, ..., 8], so every request asks
        // for these eight event type ids.
        val listIds = listOf(1..8).flatten()

        return objectRepository.getEventsPerPeriod(
            GetEventsPerPeriodRequest(
                id,
                listIds,
                from,
                to
            )
        )
            .returnData()
    }

    /**
     * No returnData here, because the repository already returns the plain list rather than an
     * ApiResult envelope.
     */
    fun getHistoryItemsDb(
        id: String,
        from: Date, to: Date,
        selTypes: List<Int>
    ): Single<List<HistoryItem>> =
        objectRepository.getHistoryItemsDb(id, from, to, selTypes).subscribeOn(io())

    /**
     * Only the command's id is sent; completion means the repository call finished, with no
     * payload returned.
     */
    fun execCommand(objectId: String, command: ObjectCommand): Completable =
        objectRepository.execCommand(ExecCommandRequest(objectId, command.id)).subscribeOn(io())

    fun getDrivingStylePerPeriod(
        objectId: String,
        from: Date,
        to: Date
    ): Single<DrivingStyle> =
        objectRepository.getDrivingStylePerPeriod(
            GetDrivingStylePerPeriodRequest(
                objectId,
                from,
                to
            )
        ).returnData()
            .subscribeOn(io())

    /**
     * The app id and platform are fixed constants from SubscribePushRequest; callers supply only
     * the object ids, device token and device name.
     */
    fun subscribePush(
        ids: List<String>,
        deviceToken: String,
        deviceName: String
    ): Single<List<PushResponse>> =
        objectRepository.subscribePush(
            SubscribePushRequest(
                ids,
                deviceToken,
                mobileAppID = SubscribePushRequest.MobileAppID,
                platform = SubscribePushRequest.Android,
                deviceName
            )
        ).returnData().subscribeOn(io())

    /**
     * The Boolean comes from the envelope's data, so a false payload still succeeds; only a failed
     * envelope or null data become errors.
     */
    fun unsubscribePush(ids: List<String>, deviceToken: String): Single<Boolean> =
        objectRepository.unsubscribePush(
            UnsubscribePushRequest(
                ids,
                deviceToken
            )
        ).returnData().subscribeOn(io())

    fun getAutoRun(id: String): Single<GetAutorunObject> =
        objectRepository.getAutoRun(GetObjectByIdRequest(id)).returnData().subscribeOn(io())

    /**
     * Sends the same object type that getAutoRun returns and hands back the raw IsSuccessResponse
     * without returnData, so callers must check it themselves.
     */
    fun setAutoRun(setting: GetAutorunObject): Single<IsSuccessResponse> =
        objectRepository.setAutoRun(setting).subscribeOn(io())

    fun getSummaryById(
        objectID: String,
        from: Date,
        to: Date
    ): Single<SummaryByIdDetail> =
        objectRepository.getSummaryById(
            GetSummaryByIdRequest(
                objectID,
                from,
                to
            )
        ).returnData().subscribeOn(io())

    /**
     * Stores the batch with the object id, period and one selType, the same kinds of keys that
     * getHistoryItemsDb reads with, although that method takes a list of types.
     */
    fun insertHistoryItemsDb(
        items: List<HistoryItem>,
        id: String,
        from: Date,
        to: Date,
        selType: Int
    ): Completable = objectRepository.insertHistoryItemsDb(
        items,
        id,
        from,
        to,
        selType
    ).subscribeOn(io())

    fun insertHistoryItemDb(item: HistoryItem): Completable =
        objectRepository.insertHistoryItemDb(item).subscribeOn(io())

    fun getTrackDetailsDb(id: String, from: Date, to: Date): Single<HistoryItemTrackDetails> =
        objectRepository.getTrackDetailsDb(id, from, to).subscribeOn(io())

    fun getStyleDetailsDb(
        id: String,
        from: Date,
        to: Date
    ): Single<StyleDetailItem> =
        objectRepository.getStyleDetailsDb(id, from, to).subscribeOn(io())

    /**
     * Wraps the details with the object id in a HistoryItemTrackDetails; no period is passed here,
     * unlike getTrackDetailsDb.
     */
    fun insertTrackDetailsDb(id: String, details: DetailedTrackObject): Completable =
        objectRepository.insertTrackDetailsDb(
            HistoryItemTrackDetails(
                id,
                details
            )
        ).subscribeOn(io())

    /**
     * Unlike track details, the stored style item carries the period, matching the id and period
     * that getStyleDetailsDb takes.
     */
    fun insertStyleDetailsDb(
        id: String,
        from: Date,
        to: Date,
        details: List<StyleListObject>
    ): Completable =
        objectRepository.insertStyleDetailsDb(
            StyleDetailItem(
                id,
                from,
                to,
                details
            )
        ).subscribeOn(io())

    /**
     * mergeWith subscribes to both clean-ups together rather than one after the other. It
     * completes only when both complete and fails as soon as either fails.
     */
    fun cleanHistoryOld(id: String): Completable =
        objectRepository.cleanHistoryOld(id).mergeWith(objectRepository.cleanHistoryDetailsOld(id))
            .subscribeOn(io())

    /**
     * Takes a full url rather than an object id and returns the repository result unchanged, with
     * no envelope unwrapping.
     */
    fun getPayInfoFull(url: String): Single<GetPayInfoFull> =
        objectRepository.getPayInfoFull(url).subscribeOn(io())


    fun getComfort(id: String): Single<GetComfortObject> =
        objectRepository.getComfort(GetObjectByIdRequest(id)).returnData().subscribeOn(io())

    /**
     * The Boolean result is the envelope's data, so a successful call and a true value are
     * separate checks.
     */
    fun setComfort(data: GetComfortObject): Single<Boolean> =
        objectRepository.setComfort(data).returnData().subscribeOn(io())

}
