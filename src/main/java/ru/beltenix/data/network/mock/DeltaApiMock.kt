/*
 * Serves every DeltaApi call from local data so the app can run without a server. Each override
 * builds a fixed value or parses bundled raw JSON, wraps it with apiResultWrap where the interface
 * expects an ApiResult, and hands it to BehaviorDelegate.returningResponse. It then calls the same
 * method on the returned proxy, so callers get the Single or Completable with Retrofit mock
 * network behavior applied. Object summaries and details are parsed once at construction, and
 * execCommand writes sensor values into the detail list so later getObjectById calls show the
 * command's effect. Track, driving-style and event data are parsed again from raw resources on
 * every call.
 */
package ru.beltenix.data.network.mock

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.mock.BehaviorDelegate

import ru.beltenix.data.R
import ru.beltenix.data.network.DeltaApi
import ru.beltenix.data.prefs.SharedPreferenceStorage
import ru.beltenix.data.utils.apiResultWrap
import ru.beltenix.data.utils.getStringFromRaw
import ru.beltenix.model.ApiResult
import ru.beltenix.model.request.ChangePwdRequest
import ru.beltenix.model.request.ConfirmNewsRequest
import ru.beltenix.model.request.ExecCommandRequest
import ru.beltenix.model.request.GetAddressByCoordRequest
import ru.beltenix.model.request.GetDrivingStylePerPeriodRequest
import ru.beltenix.model.request.GetEventsPerPeriodRequest
import ru.beltenix.model.request.GetNewsRequest
import ru.beltenix.model.request.GetObjectByIdRequest
import ru.beltenix.model.request.GetSummaryByIdRequest
import ru.beltenix.model.request.GetTrackDetailPerPeriodRequest
import ru.beltenix.model.request.LoginRequest
import ru.beltenix.model.request.SendAlaramRequest
import ru.beltenix.model.request.SubscribePushRequest
import ru.beltenix.model.request.UnsubscribePushRequest
import ru.beltenix.model.request.getExpectedResult
import ru.beltenix.model.response.Balance
import ru.beltenix.model.response.DetailedTrackObject
import ru.beltenix.model.response.DrivingStyle
import ru.beltenix.model.response.EventItem
import ru.beltenix.model.response.GetAutorunObject
import ru.beltenix.model.response.GetComfortObject
import ru.beltenix.model.response.GetPayInfoFull
import ru.beltenix.model.response.IsSuccessResponse
import ru.beltenix.model.response.NewsAndActions
import ru.beltenix.model.response.ObjectData
import ru.beltenix.model.response.ObjectListData
import ru.beltenix.model.response.PushResponse
import ru.beltenix.model.response.StyleListObject
import ru.beltenix.model.response.SummaryByIdDetail
import ru.beltenix.model.response.TrackListObject

/**
 * Needs a BehaviorDelegate for DeltaApi, a Context to read raw resources and a Gson instance that
 * can map the bundled JSON onto the model classes.
 */
class DeltaApiMock(
    private val delegate: BehaviorDelegate<DeltaApi>,
    private val context: Context,
    private val gson: Gson
) : DeltaApi {

    /**
     * Parsed once from the same raw file as detailList but into a separate list, so sensor changes
     * made through detailList do not show up in getObjectsList results.
     */
    private val dataList: List<ObjectListData> = gson.fromJson(
        getStringFromRaw(context, R.raw.get_objects_list_response),
        object : TypeToken<List<ObjectListData>>() {}.type
    )

    /**
     * Holds the only mutable state here: execCommand changes sensor values on these instances, and
     * the changes last for the life of this mock.
     */
    private val detailList: List<ObjectData> = gson.fromJson(
        getStringFromRaw(context, R.raw.get_objects_list_response),
        object : TypeToken<List<ObjectData>>() {}.type
    )

    /**
     * Falls back to the first object when no ID matches, so an unknown ID still gets data instead
     * of an error; first() throws NoSuchElementException if the resource parses to an empty list.
     */
    private fun getObjectById(objectID: String) : ObjectData {
        return detailList.firstOrNull { it.objectID == objectID } ?: detailList.first()
    }

    override fun login(request: LoginRequest): Single<ApiResult<String>> {
        // Returns the demo token whatever credentials are in the request.
        return delegate.returningResponse(SharedPreferenceStorage.DEMO_TOKEN.apiResultWrap()).login(request)
    }

    override fun changePwd(request: ChangePwdRequest): Single<ApiResult<String>> {
        // Reports success with an empty string and never checks or stores the new password.
        return delegate.returningResponse("".apiResultWrap()).changePwd(request)
    }

    override fun sendAlarm(request: SendAlaramRequest): Single<ApiResult<Any>> {
        // Sends nothing; the call just completes with an empty-string result.
        return delegate.returningResponse("".apiResultWrap()).sendAlarm(request)
    }

    override fun getBalance(): Single<ApiResult<Balance>> {
        return delegate.returningResponse(Balance(0.0).apiResultWrap()).getBalance()
    }

    override fun getAddressByCoord(request: GetAddressByCoordRequest): Single<ApiResult<String>> {
        // The address is fixed and does not depend on the coordinates in the request.
        return delegate.returningResponse("Тестоград, Примерная улица, 1".apiResultWrap()).getAddressByCoord(request)
    }

    override fun getObjectsList(): Single<ApiResult<List<ObjectListData>>> {
        return delegate.returningResponse(dataList.apiResultWrap()).getObjectsList()
    }

    override fun getObjectById(request: GetObjectByIdRequest): Single<ApiResult<ObjectData>> {
        // The String argument makes Kotlin pick the private helper above, not this override, so
        // there is no recursion here.
        return delegate.returningResponse(getObjectById(request.objectID).apiResultWrap()).getObjectById(request)
    }

    override fun getTrackDetailPerPeriod(request: GetTrackDetailPerPeriodRequest): Single<ApiResult<DetailedTrackObject>> {
        // The requested period is ignored: the same raw track is parsed again and returned on
        // every call.
        return delegate.returningResponse(
            gson.fromJson<DetailedTrackObject>(
                getStringFromRaw(context, R.raw.get_track_detail_per_period),
                object : TypeToken<DetailedTrackObject>() {}.type
            ).apiResultWrap()).getTrackDetailPerPeriod(request)
    }

    override fun getTracksListPerPeriod(request: GetTrackDetailPerPeriodRequest): Single<ApiResult<TrackListObject>> {
        return delegate.returningResponse(
            gson.fromJson<TrackListObject>(
                getStringFromRaw(context, R.raw.get_tracks_list_per_period),
                object : TypeToken<TrackListObject>() {}.type
            ).apiResultWrap()).getTracksListPerPeriod(request)
    }

    override fun getDrivingStyleDetailPerPeriod(request: GetTrackDetailPerPeriodRequest): Single<ApiResult<List<StyleListObject>>> {
        return delegate.returningResponse(
            gson.fromJson<List<StyleListObject>>(
                getStringFromRaw(context, R.raw.get_driving_style_detail_per_period),
                object : TypeToken<List<StyleListObject>>() {}.type
            ).apiResultWrap()).getDrivingStyleDetailPerPeriod(request)
    }

    override fun getEventsPerPeriod(request: GetEventsPerPeriodRequest): Single<ApiResult<List<EventItem>>> {
        return delegate.returningResponse(
            gson.fromJson<List<EventItem>>(
                getStringFromRaw(context, R.raw.get_events_per_period),
                object : TypeToken<List<EventItem>>() {}.type
            ).apiResultWrap()).getEventsPerPeriod(request)
    }

    override fun getComfort(request: GetObjectByIdRequest): Single<ApiResult<GetComfortObject>> {
        return delegate.returningResponse(GetComfortObject().apiResultWrap()).getComfort(request)
    }

    override fun setComfort(request: GetComfortObject): Single<ApiResult<Boolean>> {
        return delegate.returningResponse(true.apiResultWrap()).setComfort(request)
    }

    override fun execCommand(request: ExecCommandRequest): Completable {
        val cmd = request.toObjectCommand()
        // A null result means the command has no expected sensor value, and the object data is
        // left as it is.
        val expectedValues = getExpectedResult(cmd)
        // Apply the command's expected sensor value to the mock object data
        expectedValues?.let {
            // associateBy keeps the last sensor for a duplicate ID, and its values are the same
            // instances held in detailList. This is why the assignment below changes the stored
            // data.
            val objectSensors = getObjectById(request.objectId).objectSensors.associateBy { it.sensorID }
            val sensor = objectSensors[it.sensor.id]
            // If the object has no sensor with the command's sensor ID, nothing changes and the
            // call still completes.
            sensor?.sensorValue = it.validValue
        }
        // The empty-string body only feeds the proxy; a Completable carries no value to the
        // caller.
        return delegate.returningResponse("").execCommand(request)
    }

    override fun getDrivingStylePerPeriod(request: GetDrivingStylePerPeriodRequest): Single<ApiResult<DrivingStyle>> {
        return delegate.returningResponse(DrivingStyle("0").apiResultWrap()).getDrivingStylePerPeriod(request)
    }

    /**
     * Unlike the other calls, this one returns the result directly instead of wrapping it in a
     * Single.
     */
    override fun getDrivingStylePerPeriod2(request: GetDrivingStylePerPeriodRequest): ApiResult<DrivingStyle> {
        return delegate.returningResponse(DrivingStyle("0").apiResultWrap()).getDrivingStylePerPeriod2(request)
    }

    override fun subscribePush(request: SubscribePushRequest): Single<ApiResult<List<PushResponse>>> {
        // Confirms every requested object ID with true, in request order; an empty ID list gives
        // an empty result.
        val data = request.objectIds.map { PushResponse(it, true) }
        return delegate.returningResponse(data.apiResultWrap()).subscribePush(request)
    }

    override fun unsubscribePush(request: UnsubscribePushRequest): Single<ApiResult<Boolean>> {
        return delegate.returningResponse(true.apiResultWrap()).unsubscribePush(request)
    }

    override fun getAutoRun(request: GetObjectByIdRequest): Single<ApiResult<GetAutorunObject>> {
        return delegate.returningResponse(GetAutorunObject().apiResultWrap()).getAutoRun(request)
    }

    override fun setAutoRun(request: GetAutorunObject): Single<IsSuccessResponse> {
        // Not wrapped in ApiResult because the interface returns IsSuccessResponse directly.
        return delegate.returningResponse(IsSuccessResponse(true)).setAutoRun(request)
    }

    override fun getPayInfoFull(url: String): Single<GetPayInfoFull> {
        // The URL is not used; a default-constructed GetPayInfoFull is returned.
        return delegate.returningResponse(GetPayInfoFull()).getPayInfoFull(url)
    }

    override fun getSummaryById(request: GetSummaryByIdRequest): Single<ApiResult<SummaryByIdDetail>> {
        // Returns a default-constructed ApiResult rather than a wrapped value, so callers get
        // whatever that class's defaults hold.
        return delegate.returningResponse(ApiResult<SummaryByIdDetail>()).getSummaryById(request)
    }

    override fun getNews(request: GetNewsRequest): Single<ApiResult<List<NewsAndActions>>> {
        // Like getSummaryById, returns a default ApiResult with no news items supplied.
        return delegate.returningResponse(ApiResult<List<NewsAndActions>>()).getNews(request)
    }

    override fun confirmNews(request: ConfirmNewsRequest): Single<ApiResult<Boolean>> {
        // Returns a default ApiResult and does not record the confirmation anywhere.
        return delegate.returningResponse(ApiResult<Boolean>()).confirmNews(request)
    }

}
