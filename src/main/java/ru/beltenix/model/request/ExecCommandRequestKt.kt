@file:JvmName("ExecCommandRequestKt")

package ru.beltenix.model.request

fun getExpectedResult(cmd: ObjectCommand): ExpectedCmdResults? {
    return when(cmd) {
        ObjectCommand.START_ENGINE -> ExpectedCmdResults(Sensor.IGNITION, "1")
        ObjectCommand.STOP_ENGINE -> ExpectedCmdResults(Sensor.IGNITION, "0")
        ObjectCommand.START_SECURITY -> ExpectedCmdResults(Sensor.SECURITY, "1")
        ObjectCommand.STOP_SECURITY -> ExpectedCmdResults(Sensor.SECURITY, "0")
        ObjectCommand.START_SERVICE -> ExpectedCmdResults(Sensor.SERVICE, "1")
        ObjectCommand.STOP_SERVICE -> ExpectedCmdResults(Sensor.SERVICE, "0")
        ObjectCommand.SEARCH -> null
    }
}
