/*
 * Retrofit endpoints of the backend covering login, password change, vehicle objects and their
 * settings, tracks, driving style, events, addresses, news, payment info and push subscriptions.
 * Most calls POST a JSON body and return ApiResult inside an RxJava Single, so nothing is sent
 * until subscription. The exceptions in return shape are noted below.
 */
package ru.beltenix.data.network

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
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

interface DeltaApi {

    /**
     * Paths beginning with a slash resolve from the host root of the base URL. Paths without one,
     * such as GetSummaryById, are appended to the base URL's own path. The two forms agree only
     * when the base URL has no path after the host.
     */
    @POST("/api/User/login")
    fun login(@Body request: LoginRequest): Single<ApiResult<String>>

    @POST("/api/User/ChangePwd")
    fun changePwd(@Body request: ChangePwdRequest): Single<ApiResult<String>>

    @POST("/api/Objects/GetObjectsList")
    fun getObjectsList(): Single<ApiResult<List<ObjectListData>>>

    @POST("/api/Objects/GetObjectById")
    fun getObjectById(@Body request: GetObjectByIdRequest): Single<ApiResult<ObjectData>>

    @POST("/api/User/SendAlarm")
    fun sendAlarm(@Body request: SendAlaramRequest): Single<ApiResult<Any>>

    @POST("api/Objects/GetSummaryById")
    fun getSummaryById(@Body request: GetSummaryByIdRequest): Single<ApiResult<SummaryByIdDetail>>

    @POST("api/User/GetBalance")
    fun getBalance(): Single<ApiResult<Balance>>

    @POST("api/Objects/GetComfort")
    fun getComfort(@Body request: GetObjectByIdRequest): Single<ApiResult<GetComfortObject>>

    @POST("api/Objects/GetAutorun")
    fun getAutoRun(@Body request: GetObjectByIdRequest): Single<ApiResult<GetAutorunObject>>

    /**
     * The reply here is a bare IsSuccessResponse instead of ApiResult. The body reuses
     * GetAutorunObject, the type getAutoRun returns, so fetched settings can be posted back.
     * setComfort likewise reuses GetComfortObject.
     */
    @POST("api/Objects/SetAutorun")
    fun setAutoRun(@Body request: GetAutorunObject): Single<IsSuccessResponse>

    @POST("api/Objects/SetComfort")
    fun setComfort(@Body request: GetComfortObject): Single<ApiResult<Boolean>>

    /**
     * The track list, the track detail and getDrivingStyleDetailPerPeriod all share
     * GetTrackDetailPerPeriodRequest.
     */
    @POST("/api/Objects/GetTracksListPerPeriod")
    fun getTracksListPerPeriod(@Body request: GetTrackDetailPerPeriodRequest): Single<ApiResult<TrackListObject>>

    @POST("/api/Objects/GetTrackDetailPerPeriod")
    fun getTrackDetailPerPeriod(@Body request: GetTrackDetailPerPeriodRequest): Single<ApiResult<DetailedTrackObject>>

    @POST("api/Objects/GetDrivingStylePerPeriod")
    fun getDrivingStylePerPeriod(@Body request: GetDrivingStylePerPeriodRequest): Single<ApiResult<DrivingStyle>>

    /**
     * Calls the same endpoint as getDrivingStylePerPeriod, but is declared to return ApiResult
     * itself instead of a Single.
     */
    @POST("api/Objects/GetDrivingStylePerPeriod")
    fun getDrivingStylePerPeriod2(@Body request: GetDrivingStylePerPeriodRequest): ApiResult<DrivingStyle>

    @POST("/api/Objects/GetDrivingStyleDetailPerPeriod")
    fun getDrivingStyleDetailPerPeriod(@Body request: GetTrackDetailPerPeriodRequest): Single<ApiResult<List<StyleListObject>>>

    @POST("/api/Objects/GetEventsPerPeriod")
    fun getEventsPerPeriod(@Body request: GetEventsPerPeriodRequest): Single<ApiResult<List<EventItem>>>

    @POST("/api/Objects/GetAddressByCoord")
    fun getAddressByCoord(@Body request: GetAddressByCoordRequest): Single<ApiResult<String>>

    @POST("/api/User/ConfirmNews")
    fun confirmNews(@Body request: ConfirmNewsRequest): Single<ApiResult<Boolean>>

    @POST("/api/User/GetNews")
    fun getNews(@Body request: GetNewsRequest): Single<ApiResult<List<NewsAndActions>>>

    /**
     * Completable discards any response body and reports only completion or error.
     */
    @POST("api/Objects/ExecCommand")
    fun execCommand(@Body request: ExecCommandRequest): Completable

    @GET
    fun getPayInfoFull(@Url url: String): Single<GetPayInfoFull>

    /**
     * Subscribing answers with a list of PushResponse entries. Unsubscribing answers only with a
     * Boolean inside ApiResult.
     */
    @POST("api/Objects/SubscribePush")
    fun subscribePush(@Body request: SubscribePushRequest): Single<ApiResult<List<PushResponse>>>

    @POST("api/Objects/UnsubscribePush")
    fun unsubscribePush(@Body request: UnsubscribePushRequest): Single<ApiResult<Boolean>>
}
