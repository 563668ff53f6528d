/*
 * Pairs a Sensor with a validValue string, without Gson key annotations.
 */
package ru.beltenix.model.request

data class ExpectedCmdResults(
    val sensor: Sensor,
    val validValue: String
)
