/*
 * Supplies the factory for a ViewModel lookup from a lazily resolved store owner, and falls back
 * to the fragment's default factory.
 */
package com.galsatix.filters

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProducer(private val thisViewModels: Fragment, private val ownerDelegate:Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner at this point, so that owner must be available
        // when the producer is invoked.
        val owner = ownerDelegate.value
        // Prefer the owner's default factory, falling back to the fragment's own
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory ?: thisViewModels.defaultViewModelProviderFactory
    }
}
