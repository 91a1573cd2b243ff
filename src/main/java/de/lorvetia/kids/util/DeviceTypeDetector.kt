/*
 * Reports whether the device counts as a tablet by reading the boolean resource R.bool.tablet,
 * either from a given context or from the application's.
 */
package de.lorvetia.kids.util

import android.content.Context
import de.lorvetia.kids.LorveTiaKidsApplication
import de.lorvetia.kids.R

object DeviceTypeDetector {
    val isTablet: Boolean
        get() {
            val context = LorveTiaKidsApplication.instance.applicationContext
            return isTablet(context)
        }

    fun isTablet(context: Context): Boolean {
        return context.getResources().getBoolean(R.bool.tablet)
    }
}
