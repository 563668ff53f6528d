/*
 * Groups read-only values for a sensor's size, top/left position, font size, state image resource
 * and colour, state name, and a SensorIcon list.
 */
package ru.beltenix.deltaauto.ui.dialogs

import ru.beltenix.model.response.SensorIcon

class SensorParams(
    val width: Int,
    val height: Int,
    val top: Int,
    val left: Int,
    val fontSize: Float,
    val stateImageRes: Int,
    val stateImageColor: Int,
    val stateName: String,
    val selectSensors: List<SensorIcon>
)
