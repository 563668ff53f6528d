/*
 * Holds the refill screen's amount, contract ID and auto-pay flag, and republishes validity on
 * every amount assignment.
 */
package ru.beltenix.deltaauto.ui.main.refill.card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.domain.interactors.ObjectInteractor

class RefillCardViewModel @Inject constructor(
    private val objectInteractor: ObjectInteractor
) : BaseViewModel() {

    var autoPay = false

    private val _isModelValid = MutableLiveData<Boolean>()
    val isModelValid: LiveData<Boolean> = _isModelValid

    var amount = 0f
        set(value) {
            field = value
            validate()
        }

    var contractId = ""

    /**
     * 150 gives true; 0 or negative gives false.
     */
    private fun validate() {
        var isValid = true

        isValid = isValid && amount > 0

        _isModelValid.value = isValid
    }
}
