/*
 * Lists sensor icon kinds, which Gson matches by exact constant name.
 */
package ru.beltenix.model.response

enum class SensorIcon {
    DOORS, SERVICE, TRUNK, BONNET, MILEAGE, FUEL, BATTERY, DRIVING_STYLE
}
