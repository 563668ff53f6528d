/*
 * Map providers, each tied to a fixed integer code in value.
 */
package ru.beltenix.data.prefs

enum class MapViewType(val value: Int) {
    Google(0),
    Yandex(1)
}
