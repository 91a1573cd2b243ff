/*
 * A settings dialog with one switch that shows and changes whether tracking is active, through the
 * tracking service held by the host activity. onCreateDialog builds a TrackingController and uses
 * its view as the dialog content. The controller's view, switch and service are lazy, so each is
 * created or looked up on first access. Its init block reads these at once, while the dialog is
 * being built.
 */
package de.lorvetia.kids.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment

import de.lorvetia.kids.LorveTiaKidsActivity
import de.lorvetia.kids.R
import de.lorvetia.kids.services.LorveTiaKidsTrackingService

class TrackingDialogFragment: DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val controller = TrackingController()
        return AlertDialog.Builder(requireActivity())
                .setTitle("Einstellungen")
                .setView(controller.view)
                .create()
    }

    inner class TrackingController {
        val view: View by lazy {
            // Inflated with no parent, because the AlertDialog attaches the view itself.
            LayoutInflater.from(activity).inflate(R.layout.activity_tracking, null, false)
        }

        val switch: SwitchCompat by lazy {
            view.findViewById(R.id.tracking_switch)
        }

        /**
         * Requires the host to be LorveTiaKidsActivity; any other context throws a
         * ClassCastException.
         */
        val kidsTracking: LorveTiaKidsTrackingService by lazy {
            (context as LorveTiaKidsActivity).kidsTracking
        }

        init {
            // The current state is set before the listener is attached, so this initial update
            // neither calls setActive nor shows a toast.
            updateSwitch()
            switch.setOnCheckedChangeListener {
                _, isActive -> onCheckedChanged(isActive)
            }
        }
        private fun updateSwitch() {
            switch.isChecked = kidsTracking.isActive()
        }
        private fun onCheckedChanged(isActive: Boolean) {
            // The service is updated first; the toast only reports the new state.
            kidsTracking.setActive(isActive)
            if (isActive) {
                Toast.makeText(context, "Tracking aktiviert", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "Tracking deaktiviert", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
