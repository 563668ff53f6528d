package ru.beltenix.deltaauto.ui.main.settings

internal object SettingsFragmentSetBiometricsClosure3 : () -> Unit {
    override fun invoke() {}
}
