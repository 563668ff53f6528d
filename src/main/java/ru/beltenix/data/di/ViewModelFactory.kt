/*
 * Creates ViewModels from a Dagger-injected map that links each ViewModel class to a Provider.
 */
package ru.beltenix.data.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(
    private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup needs the exact class as a key, so subclasses do not match. The cast
        // afterwards relies on each map key matching its provider's type.
        val creator = viewModels[modelClass]
            ?: throw IllegalArgumentException("model class $modelClass not found")
        return creator.get() as T
    }
}
