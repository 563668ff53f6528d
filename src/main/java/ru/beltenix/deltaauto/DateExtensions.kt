package ru.beltenix.deltaauto

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Time of the last message: "HH:mm" today, "<yesterday> HH:mm" yesterday, "dd.MM.yyyy HH:mm" before.
 */
fun Date.toFormattedString(context: Context): String =
    when {
        isToday() -> formatClock()
        isYesterday() -> "${context.getString(R.string.yesterday)} ${formatClock()}"
        else -> SimpleDateFormat("dd.MM.yyyy HH:mm", Common.localeRu).format(this)
    }

fun Date.addDays(n: Int): Date = shift(Calendar.DAY_OF_MONTH, n)

fun Date.addSeconds(s: Int): Date = shift(Calendar.SECOND, s)

fun Date.addMonths(n: Int): Date = shift(Calendar.MONTH, n)

/**
 * Keeps the time of day of this date and takes the year, month and day from [other].
 */
fun Date.setDayFrom(other: Date): Date {
    val day = Calendar.getInstance().apply { time = other }
    return Calendar.getInstance().apply {
        time = this@setDayFrom
        set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
    }.time
}

/**
 * Trips duration in seconds → "26ч 30 м".
 */
fun Int.toTracksDuration(): String {
    val minutes = this / 60
    return String.format(Common.localeRu, "%dч %d м", minutes / 60, minutes % 60)
}

private fun Date.shift(field: Int, amount: Int): Date =
    Calendar.getInstance().apply {
        time = this@shift
        add(field, amount)
    }.time
