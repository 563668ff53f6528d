package ru.beltenix.domain

import io.reactivex.Single
import org.junit.Test
import ru.beltenix.model.ApiResult

class ExtensionsTest {
    @Test
    fun returnDataGivesDataOnlyOfASuccessWithData() {
        Single.just(ApiResult(isSuccess = true, data = "token")).returnData().test().assertValue("token")
        Single.just(ApiResult(isSuccess = false, data = "token")).returnData().test()
            .assertErrorMessage("Not Success")
        Single.just(ApiResult<String>(isSuccess = true)).returnData().test().assertErrorMessage("Empty")
    }
}
