/*
 * Holds one sensor reading parsed from JSON. Unlike the other fields, sensorValue is a var, so it
 * can be replaced after parsing.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class ObjectSensor(@SerializedName("SensorID") val sensorID: Int,
                        @SerializedName("Name") val sensorName: String,
                        @SerializedName("Value") var sensorValue: String,
                        @SerializedName("SensorStatus") val sensorStatus: SensorStatus) {

    /**
     * This is true only when the status equals StatusValid.
     */
    fun isValid(): Boolean {
        return sensorStatus == SensorStatus.StatusValid
    }
}
