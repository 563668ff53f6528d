/*
 * After any send result, whatever its value, reloads the comfort model by calling init() five
 * seconds later.
 */
package ru.beltenix.deltaauto.ui.main.comfort

import android.os.Handler
import io.reactivex.functions.Consumer

class ReloadAfterSend(
    private val model: ComfortViewModel
) : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
        Handler().postDelayed(
            { model.init() },
            5_000L
        )
    }
}
