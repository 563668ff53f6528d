/*
 * Holds one shared ru_RU Locale for date and number formatting, as the date extensions use it.
 */
package ru.beltenix.deltaauto

import java.util.Locale

object Common {
    val localeRu = Locale("ru", "RU")
}
