/*
 * Formats an hour-minute pair as a zero-padded clock string, so (7, 5) becomes "07:05", and turns
 * null into "".
 */
package ru.beltenix.deltaauto.ui.main.auto_start_options

import androidx.arch.core.util.Function

internal object OnDaysTimeNameFormatter:Function<Pair<Int, Int>?,String>{
    /**
     * padStart only adds digits and never cuts them, so (123, 5) gives "123:05".
     */
    override fun apply(input: Pair<Int, Int>?): String = input?.let{
        "${it.first.toString().padStart(2, '0')}:${it.second.toString().padStart(2, '0')}"
    }?:""
}
