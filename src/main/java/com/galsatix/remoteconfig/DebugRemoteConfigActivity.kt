/*
 * Shows a debug screen that lists the fiscal year start and end month and day, read from a fresh
 * RemoteConfigDataRepository, one text line each, appended in order to the bound linear layout.
 */
package com.galsatix.remoteconfig

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galsatix.databinding.ActivityDebugRemoteConfigBinding
import com.galsatix.repository.RemoteConfigDataRepository

class DebugRemoteConfigActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDebugRemoteConfigBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugRemoteConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val llMain = binding.linearLayout
        // A new repository is made on each creation, and its values are read once into fixed
        // strings, so the screen does not refresh while it is open.
        val remoteConfigDataRepository = RemoteConfigDataRepository()

        llMain.addView(createTextView("Fiscal Year Start Month: ${remoteConfigDataRepository.fiscalYearStartMonth}"))
        llMain.addView(createTextView("Fiscal Year Start Day: ${remoteConfigDataRepository.fiscalYearStartDay}"))
        llMain.addView(createTextView("Fiscal Year End Month: ${remoteConfigDataRepository.fiscalYearEndMonth}"))
        llMain.addView(createTextView("Fiscal Year End Day: ${remoteConfigDataRepository.fiscalYearEndDay}"))
    }

    /**
     * Builds a plain TextView in this activity's context with default styling; the caller adds it
     * to the list.
     */
    private fun createTextView(text: String): TextView {
        return TextView(this).apply {
            setText(text)
        }
    }
}
