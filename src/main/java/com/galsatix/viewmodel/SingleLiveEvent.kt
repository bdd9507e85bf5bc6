package com.galsatix.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * A MutableLiveData for one-off events (navigate, show an error, loading started): each value set
 * is delivered once, to one observer, and not again when a screen re-subscribes after a rotation.
 * Setting the same value again (plans.value = plans.value) delivers it again. The value passed to
 * the constructor is only the starting value: it is readable through value but not delivered.
 */
class SingleLiveEvent<T> : MutableLiveData<T> {

    private val pending = AtomicBoolean(false)

    constructor() : super()

    constructor(value: T?) : super(value)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Timber.w("Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Returns the event itself, so that Kotlin code may write isProcessingUserRequest() for the
     * view models' isProcessingUserRequest property, as Java code does through its getter.
     */
    operator fun invoke(): SingleLiveEvent<T> = this
}
