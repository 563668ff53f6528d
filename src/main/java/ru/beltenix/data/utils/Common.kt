/*
 * Reads raw resource files as UTF-8 text and parses them with Gson into a reified type, optionally
 * wrapping the result in a fixed successful ApiResult.
 */
package ru.beltenix.data.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.beltenix.model.ApiResult

fun getStringFromRaw(context: Context, id: Int): String {
    return try {
        context.resources.openRawResource(id).use { inputStream ->
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            String(buffer, Charsets.UTF_8)
        }
    } catch (e: Exception) {
        // Any read failure is printed and turned into an empty string.
        e.printStackTrace()
        ""
    }
}

inline fun <reified S> getDataFromRaw(context: Context, id: Int, gson: Gson): S {
    return getStringFromRaw(context, id).let {
        // The reified TypeToken keeps generic arguments such as List element types for Gson.
        val listType = object : TypeToken<S>() {}.type
        gson.fromJson(it, listType)
    }
}

inline fun <reified S> apiResultWrap(context: Context, id: Int, gson: Gson): ApiResult<S> {
    return getStringFromRaw(context, id).let {
        val listType = object : TypeToken<S>() {}.type
        gson.fromJson<S>(it, listType).apiResultWrap()
    }
}

fun <S> S.apiResultWrap(): ApiResult<S> {
    // Every wrapped value gets the same fixed values 0, 200, true and the success message.
    return ApiResult(0, 200, true, "Request successful.", data = this)
}
