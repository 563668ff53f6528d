package ru.beltenix.deltaauto.ui.auth.pin

object BiometricsCallbackTwo : () -> Unit {

    override fun invoke() {
    }
}
