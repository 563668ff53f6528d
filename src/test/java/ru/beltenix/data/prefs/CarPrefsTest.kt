/*
 * Plain JUnit test of how CarPrefs.updateWith merges a new car list. Cars still present keep their
 * choice, icon and FCM mark while taking new names; missing cars are dropped; and the choice falls
 * back to the first car.
 */
package ru.beltenix.data.prefs

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.beltenix.model.response.ObjectListData

class CarPrefsTest {
    private fun car(id: String, name: String = "car $id") = ObjectListData(id, name, Date(), 2)

    @Test
    fun updateWithKeepsChoicesOfCarsStillThereAndDropsTheRest() {
        val prefs = CarPrefs()
        prefs.updateWith(listOf(car("1"), car("2"), car("3")))
        assertEquals("1", prefs.chosenCarId)
        prefs.chosenCarId = "2"
        prefs.updateChosenCarIcon("suv")
        prefs.carMap.getValue("2").fcmTokenRegistered = "fcm"

        // Car 2 survives renamed but keeps "suv". Only the new car 4 lacks the "fcm" registration.
        prefs.updateWith(listOf(car("2", "renamed"), car("4")))
        assertEquals(listOf("2", "4"), prefs.idList)
        assertEquals("2", prefs.chosenCarId)
        assertEquals(CarPref("2", "renamed", "suv", 2), prefs.chosenCar)
        assertEquals(listOf("4"), prefs.getNotFcmRegisteredIdList("fcm"))

        // The chosen car 2 is gone, so the choice moves to car 5.
        prefs.updateWith(listOf(car("5")))
        assertEquals("5", prefs.chosenCarId)

        // An empty list leaves no ids and no chosen car.
        prefs.updateWith(emptyList())
        assertEquals(null, prefs.chosenCar)
        assertEquals(emptyList<String>(), prefs.idList)
    }
}
