/*
 * A Gson TypeToken that keeps the List<StyleListObject> generic type available for
 * deserialization.
 */
package ru.beltenix.deltaauto.ui.main.history

import com.google.gson.reflect.TypeToken

import ru.beltenix.model.response.StyleListObject

class StyleListTypeToken internal constructor() : TypeToken<List<StyleListObject>>()
