package com.galsatix.filters

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the [ViewModelStoreOwner] produced by the given owner producer.
 */
class ViewModelStoreOwnerProvider(private val ownerProducer: () ->ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // Calls the producer on every invocation, so the owner is resolved lazily.
        return ownerProducer.invoke();
    }
}
