@file:JvmName("SettingsViewModelKt")

package ru.beltenix.deltaauto.ui.main.settings

fun toCarIconType(_value: String?): CarIcon {
    val name = _value ?: ""
    val typeMap = CarIcon.values().associateBy(CarIcon::name)
    return typeMap[name] ?: CarIcon.sedan
}
