package ru.beltenix.deltaauto.ui.main.settings

internal object SettingsFragmentSetBiometricsClosure2 : () -> Unit {
    override fun invoke() {}
}
