/*
 * Exercises DeltaApiMock, which wraps a MockRetrofit delegate of DeltaApi and is built with the
 * application and Gson. The network behaviour is set to zero delay and zero failures, so every
 * blocking call returns at once and never fails at random. The tests cover the car list and
 * lookup, commands whose sensor changes show up on the next read of the car, and the shape of
 * several answers.
 */
package ru.beltenix.data.network.mock

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior
import ru.beltenix.data.network.DeltaApi
import ru.beltenix.model.request.ExecCommandRequest
import ru.beltenix.model.request.GetObjectByIdRequest
import ru.beltenix.model.request.GetTrackDetailPerPeriodRequest
import ru.beltenix.model.request.ObjectCommand
import ru.beltenix.model.request.Sensor
import ru.beltenix.model.request.UnsubscribePushRequest
import ru.beltenix.model.response.GetAutorunObject
import ru.beltenix.model.response.GetComfortObject

@RunWith(RobolectricTestRunner::class)
class DeltaApiMockTest {
    private val gson = Gson()
    private val api = DeltaApiMock(
        MockRetrofit.Builder(
            Retrofit.Builder().baseUrl("http://localhost/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        ).networkBehavior(NetworkBehavior.create().apply {
            // MockRetrofit's default behaviour adds delay and random failures; both are switched
            // off here.
            setDelay(0, TimeUnit.MILLISECONDS)
            setFailurePercent(0)
        }).build().create(DeltaApi::class.java),
        RuntimeEnvironment.getApplication(), gson
    )

    /**
     * Reads the car again and returns the value of the sensor whose id matches. first throws if
     * that sensor is missing.
     */
    private fun sensor(objectId: String, sensor: Sensor) =
        api.getObjectById(GetObjectByIdRequest(objectId)).blockingGet().data!!
            .objectSensors.first { it.sensorID == sensor.id }.sensorValue

    @Test
    fun objectsListAndCarsAreReadFromRaw() {
        val cars = api.getObjectsList().blockingGet().data!!
        assertEquals(2, cars.size)
        val second = api.getObjectById(GetObjectByIdRequest(cars[1].objectID)).blockingGet().data!!
        assertEquals(cars[1].objectName, second.objectName)
        // An unknown id answers with the first car of the list.
        assertEquals(cars[0].objectID, api.getObjectById(GetObjectByIdRequest("unknown")).blockingGet().data!!.objectID)
    }

    @Test
    fun commandChangesTheSensorThatTheCarThenShows() {
        val id = api.getObjectsList().blockingGet().data!![1].objectID
        // The mock keeps state across calls: START_SECURITY sets the SECURITY sensor to "1", and
        // STOP_ENGINE sets IGNITION to "0" on the same car.
        api.execCommand(ExecCommandRequest(id, ObjectCommand.START_SECURITY.id)).blockingAwait()
        assertEquals("1", sensor(id, Sensor.SECURITY))
        api.execCommand(ExecCommandRequest(id, ObjectCommand.STOP_ENGINE.id)).blockingAwait()
        assertEquals("0", sensor(id, Sensor.IGNITION))
    }

    @Test
    fun answersHaveTheTypesThatDeltaApiDeclares() {
        // setComfort and unsubscribePush answer with data true; setAutoRun is checked through
        // isSuccess.
        assertTrue(api.setComfort(GetComfortObject()).blockingGet().data!!)
        assertTrue(api.unsubscribePush(UnsubscribePushRequest(listOf("1"), "token")).blockingGet().data!!)
        assertTrue(api.setAutoRun(GetAutorunObject()).blockingGet().isSuccess)
        val period = GetTrackDetailPerPeriodRequest("1", java.util.Date(0), java.util.Date())
        assertTrue(api.getDrivingStyleDetailPerPeriod(period).blockingGet().data!!.first().name.isNotEmpty())
    }
}
