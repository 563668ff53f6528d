package ru.beltenix.deltaauto

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

import ru.beltenix.deltaauto.ui.main.MainActivity

class AuthJobsTest : AppTestBase() {

    @Test
    fun loginStoresTokenAndPinOpensMain() {
        val main: MainActivity = loginWithPin()
        assertNotNull(prefs.token)
        assertEquals("1234", prefs.pinCode)
        assertEquals(listOf("1001", "1002"), prefs.carPrefs.idList)
        println(texts(main))
    }

    @Test
    fun demoOpensMainWithDemoCars() {
        val main = loginDemo()
        assertTrue(prefs.demoMode)
        assertEquals(2, prefs.carPrefs.carMap.size)
        println(texts(main))
    }
}
