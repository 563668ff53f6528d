/*
 * Turns a command request's numeric code into an ObjectCommand, and pairs each command with the
 * sensor and value ("1" on, "0" off) expected afterwards.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

data class ExecCommandRequest(
    @SerializedName("ObjectID")
    val objectId: String,
    @SerializedName("Command")
    val commandId: Int
){
    /**
     * Builds an id-to-command map on each call; an unmatched commandId, e.g. 99, yields
     * START_ENGINE.
     */
    fun toObjectCommand() =
        ObjectCommand.values().associateBy { it.id }[commandId] ?: ObjectCommand.START_ENGINE
}

fun getExpectedResult(cmd: ObjectCommand): ExpectedCmdResults? {
    return when(cmd) {
        ObjectCommand.START_ENGINE -> ExpectedCmdResults(Sensor.IGNITION, "1")
        ObjectCommand.STOP_ENGINE -> ExpectedCmdResults(Sensor.IGNITION, "0")
        ObjectCommand.START_SECURITY -> ExpectedCmdResults(Sensor.SECURITY, "1")
        ObjectCommand.STOP_SECURITY -> ExpectedCmdResults(Sensor.SECURITY, "0")
        ObjectCommand.START_SERVICE -> ExpectedCmdResults(Sensor.SERVICE, "1")
        ObjectCommand.STOP_SERVICE -> ExpectedCmdResults(Sensor.SERVICE, "0")
        // SEARCH has no expected sensor value, so the result is null.
        ObjectCommand.SEARCH -> null
    }
}
