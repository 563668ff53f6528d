@file:JvmName("SettingsViewModelKt")

package ru.beltenix.deltaauto.ui.main.settings

fun String?.toCarIconType(): CarIcon {
    val name = this ?: ""
    val typeMap = CarIcon.values().associateBy(CarIcon::name)
    return typeMap[name] ?: CarIcon.sedan
}
