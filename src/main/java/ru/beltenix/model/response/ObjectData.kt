/*
 * Holds one object's full record as Gson reads it from a JSON response, matching the capitalized
 * keys given in SerializedName. Position, contract, sensors and commands are nested types.
 * objectPoint may be null, and balance and to default to null when built in Kotlin.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ObjectData(@SerializedName("ObjectID") val objectID: String,
                      @SerializedName("ObjectName") val objectName: String,
                      @SerializedName("ObjectPoint") val objectPoint: ObjectPoint?,
                      @SerializedName("ObjectLastMessage") val objectLastMessage: Date,
                      @SerializedName("ContractInfo") val contractInfo: ContractInfo,
                      @SerializedName("ObjectSensors") val objectSensors: List<ObjectSensor>,
                      @SerializedName("ObjectCommands") val objectCommands: List<ObjectCommand>,
                      @SerializedName("TypeEquipment") val typeEquipment: Int,
                      @SerializedName("Balance") val balance: Float? = null,
                      @SerializedName("TO") val to: TO? = null) {

    /**
     * Replaces the generated data-class string so it shows only two fields, e.g.
     * "objectPoint=null, contractInfo=…".
     */
    override fun toString(): String {
        return "objectPoint=$objectPoint, contractInfo=$contractInfo"
    }
}
