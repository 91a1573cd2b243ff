/*
 * Converts dp to pixels and back using the display density, and parses color strings with a
 * fallback.
 */
package de.lorvetia.kids.util

import android.graphics.Color
import android.util.DisplayMetrics

object GraphicsHelper {
    fun dpToPixels(displayMetrics: DisplayMetrics, dps: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (dps * displayMetrics.density + 0.5f).toInt()
    }

    fun pixelsToDp(displayMetrics: DisplayMetrics, px: Float): Float {
        return px / displayMetrics.density
    }

    fun colorFromString(value: String, defaultValue: Int = Color.BLUE): Int {
        return try { Color.parseColor(value) } catch (e: Exception) {defaultValue}
    }
}
