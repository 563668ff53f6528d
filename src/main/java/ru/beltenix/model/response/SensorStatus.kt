/*
 * Gson maps the JSON values "0", "1" and "2" to these constants, and statusDigit repeats each
 * value as an Int.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

enum class SensorStatus(val statusDigit: Int) {
    @SerializedName("0")
    StatusValid(0),
    @SerializedName("1")
    StatusInvalid(1),
    @SerializedName("2")
    StatusNotExist(2)
}
