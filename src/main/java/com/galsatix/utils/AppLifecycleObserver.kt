/*
 * Tracks whether the whole app process is in the background by observing ProcessLifecycleOwner.
 * ON_STOP sets isAppInBackground and ON_START clears it. Until startObserving runs, the flag stays
 * false.
 */
package com.galsatix.utils

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

class AppLifecycleObserver : LifecycleObserver {
    var isAppInBackground = false
        private set

    fun startObserving(application: Application) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {

        isAppInBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {

        isAppInBackground = false
    }
}
