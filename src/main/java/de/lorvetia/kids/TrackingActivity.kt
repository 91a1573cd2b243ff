/*
 * Shows a switch that reflects and changes whether kidsTracking is active, and buildIntent gives
 * other screens a way to open it. The switch is set from the current state before its listener is
 * attached. Each change the user makes sets the tracking state and shows a short German toast.
 */
package de.lorvetia.kids

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat

class TrackingActivity : LorveTiaKidsActivity() {

    companion object {
        fun buildIntent(context: Context): Intent {
            return Intent(context, TrackingActivity::class.java)
        }
    }

    val switch: SwitchCompat by lazy { findViewById<SwitchCompat>(R.id.tracking_switch) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracking)
        updateSwitch()

        // The listener is attached after updateSwitch, so the initial isChecked assignment neither
        // calls setActive nor shows a toast.
        switch.setOnCheckedChangeListener { _, checked ->
            onCheckedChanged(checked)
        }
    }

    private fun updateSwitch() {
        switch.isChecked = kidsTracking.isActive()
    }

    private fun onCheckedChanged(checked: Boolean) {
        kidsTracking.setActive(checked)
        if (checked) {
            Toast.makeText(this, "Tracking aktiviert", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Tracking deaktiviert", Toast.LENGTH_SHORT).show()
        }
    }
}
