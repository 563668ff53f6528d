/*
 * Maps integer event codes to an optional icon resource and a title string resource. toEventType
 * turns a possibly null code into a constant and falls back to MarkAppearDisappear.
 */
package ru.beltenix.deltaauto.ui.view

import ru.beltenix.deltaauto.R

enum class EventType(val value: Int, val imageId: Int?, val stringId: Int) {
    MarkAppearDisappear(0, 0, R.string.event_unknown),
    IgnitionOn(1, R.drawable.ic_t_ignition_on, R.string.event_ignition_on),
    IgnitionOff(2, R.drawable.ic_t_ignition_off, R.string.event_ignition_off),
    SecurityOff(3, R.drawable.ic_t_security_off, R.string.event_security_on),
    SecurityOn(4, R.drawable.ic_t_security_on, R.string.event_security_off),
    HeaterOn(5, R.drawable.ic_t_heater_on, R.string.event_heater_on),
    HeaterOff(6, R.drawable.ic_t_heater_off, R.string.event_heater_off),
    ServiceOn(7, R.drawable.ic_t_service_on, R.string.event_service_on),
    ServiceOff(8, R.drawable.ic_t_service_off, R.string.event_service_off),
    Search(9, R.drawable.ic_car_control_search, R.string.event_search),
    /**
     * Sos has no icon; callers substitute 0 for the null.
     */
    Sos(10, null, R.string.event_sos)
}

/**
 * Builds the code-to-constant map on every call; for example, 5 gives HeaterOn, while 42 or null
 * gives MarkAppearDisappear.
 */
fun Int?.toEventType(): EventType {
    return EventType.values().associateBy { it.value }[this] ?: EventType.MarkAppearDisappear
}
