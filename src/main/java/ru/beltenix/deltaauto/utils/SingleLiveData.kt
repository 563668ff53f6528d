/*
 * Each observer is wrapped so it sees a value only if setValue raised the pending flag since the
 * last delivery; delivering clears the flag.
 */
package ru.beltenix.deltaauto.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that delivers each value once (e.g. "show onboarding"), not again after a configuration change.
 */
class SingleLiveData<T> : MutableLiveData<T>() {

    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // With several observers only the first to run receives the value, since its compareAndSet
        // clears the flag; a fresh observer after a configuration change finds it already cleared.
        super.observe(owner, Observer<T> { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        // The flag is raised before the base setValue dispatches, so the wrapped observers find it
        // set.
        mPending.set(true)
        super.setValue(value)
    }
}
