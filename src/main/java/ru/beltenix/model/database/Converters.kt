/*
 * Room type converters store dates as epoch milliseconds, history types through their value field,
 * and point and style lists as Gson JSON text; null dates and lists stay null in both directions.
 */
package ru.beltenix.model.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import ru.beltenix.model.response.ObjectPoint
import ru.beltenix.model.response.StyleListObject

class Converters {
    val gson = Gson()

    @TypeConverter
    fun fromTimestamp(value: Long?) = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?) = date?.time

    @TypeConverter
    fun fromHistoryType(type: HistoryType?) = type?.value

    @TypeConverter
    fun intToHistoryType(value: Int?) = value.toHistoryType()

    @TypeConverter
    fun toObjectPoint(json: String?): List<ObjectPoint>? {
        // The anonymous TypeToken subclass keeps the List element type that erasure would drop, so
        // Gson builds ObjectPoint items rather than generic maps.
        val type = object : TypeToken<List<ObjectPoint>>() {}.type
        return json?.let { gson.fromJson(it, type) }
    }

    @TypeConverter
    fun fromObjectPoint(list: List<ObjectPoint>?): String? {
        return list?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun toStyleListObject(json: String?): List<StyleListObject>? {
        val type = object : TypeToken<List<StyleListObject>>() {}.type
        return json?.let { gson.fromJson(it, type) }
    }

    @TypeConverter
    fun fromStyleListObject(list: List<StyleListObject>?): String? {
        return list?.let { gson.toJson(it) }
    }

}
