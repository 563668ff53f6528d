/*
 * Unit tests for returnData on ApiResult singles and for the nullable Date formatters. A success
 * with data passes the data on, a failed result errors with "Not Success", and a success without
 * data errors with "Empty". A null date formats to an empty string in all three formats.
 */
package ru.beltenix.domain

import io.reactivex.Single
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.beltenix.deltaauto.formatClock
import ru.beltenix.deltaauto.formatSingleDay
import ru.beltenix.deltaauto.formatString
import ru.beltenix.model.ApiResult

class ExtensionsTest {
    @Test
    fun returnDataGivesDataOnlyOfASuccessWithData() {
        Single.just(ApiResult(isSuccess = true, data = "token")).returnData().test().assertValue("token")
        Single.just(ApiResult(isSuccess = false, data = "token")).returnData().test()
            .assertErrorMessage("Not Success")
        Single.just(ApiResult<String>(isSuccess = true)).returnData().test().assertErrorMessage("Empty")
    }

    @Test
    fun dateFormattersGiveAnEmptyStringForNoDate() {
        val none: Date? = null
        assertEquals(listOf("", "", ""), listOf(none.formatString(), none.formatClock(), none.formatSingleDay()))
    }
}
