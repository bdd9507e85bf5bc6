package com.galsatix.filters

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment as the owner for the ViewModel delegates.
 */
class FragmentProvider(private val fragment: Fragment) : Function0<Fragment>{
    /**
     * Always returns the fragment given at construction.
     */
    override fun invoke(): Fragment {
        return fragment;
    }
}
