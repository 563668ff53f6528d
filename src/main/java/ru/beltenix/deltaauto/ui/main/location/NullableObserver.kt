/*
 * Adapts a lambda on a nullable value into an Observer, passing nulls through.
 */
package ru.beltenix.deltaauto.ui.main.location

import androidx.lifecycle.Observer

internal class NullableObserver<T>(private val function: (t: T?) -> Unit) : Observer<T?> {
    override fun onChanged(t: T?) {
        function(t)
    }
}
