package ru.beltenix.deltaauto.ui.auth.pin

object BiometricsCallbackOne : () -> Unit {

    override fun invoke() {
    }
}
