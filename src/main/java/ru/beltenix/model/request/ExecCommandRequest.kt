package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

data class ExecCommandRequest(
    @SerializedName("ObjectID")
    val objectId: String,
    @SerializedName("Command")
    val commandId: Int
){
    fun toObjectCommand() =
        ObjectCommand.values().associateBy { it.id }[commandId] ?: ObjectCommand.START_ENGINE
}
