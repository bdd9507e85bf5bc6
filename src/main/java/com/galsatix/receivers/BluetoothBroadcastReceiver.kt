/*
 * Listens for Bluetooth link-level connect and disconnect broadcasts and records each one through
 * the CloudLogger singleton's forceLog. For either action it reads the device from the intent's
 * EXTRA_DEVICE extra and logs its name, type and alias. A missing device, or any other action,
 * produces no log entry.
 */
package com.galsatix.receivers

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.galsatix.manager.CloudLogger

class BluetoothBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Assigned only in the branch that matches; other actions leave it unassigned and unused.
        val bluetoothDevice: BluetoothDevice?
        when (intent.action) {
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                if (bluetoothDevice != null) {
                    CloudLogger.getInstance().forceLog("Connected to ${bluetoothDevice.name} type=${bluetoothDevice.type} alias=${bluetoothDevice.alias}")
                }
            }
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                if (bluetoothDevice != null) {
                    CloudLogger.getInstance().forceLog("Disconnected from ${bluetoothDevice.name} type=${bluetoothDevice.type} alias=${bluetoothDevice.alias}")
                }
            }
        }
    }
}
