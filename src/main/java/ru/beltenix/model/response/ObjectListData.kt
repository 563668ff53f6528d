/*
 * Holds the short form of an object's record: the ID, name, last-message date and equipment type,
 * under the same JSON keys ObjectData uses.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ObjectListData(@SerializedName("ObjectID") val objectID: String,
                          @SerializedName("ObjectName") val objectName: String,
                          @SerializedName("ObjectLastMessage") val objectLastMessage: Date,
                          @SerializedName("TypeEquipment") val typeEquipment: Int)
