/*
 * Converts between screen pixels and density-independent units with the context's display metrics,
 * and gives the screen size in dp. Each function reads the metrics on its own and needs no earlier
 * call. If anything throws, the function returns 0.
 */
package com.fenronia.util

import android.content.Context

object DisplayUnitCalculator {

    fun dpWidth(context: Context): Float {
        var width = 0f

        try {
            width = context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density
        }
        catch (e: Exception) {
        }

        return width
    }

    fun dpHeight(context: Context): Float {
        var height = 0f

        try {
            height = context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.density
        }
        catch (e: Exception) {
        }

        return height
    }

    fun dp2pix(context: Context, dpValue: Float): Int {
        var pix = 0

        try {
            // Uses scaledDensity, which also holds the user's font scale, unlike dpWidth and
            // dpHeight. toInt truncates, so 1.5 at a scale of 3.0 gives 4.5 and returns 4.
            pix = (dpValue * context.resources.displayMetrics.scaledDensity).toInt()
        }
        catch (e: Exception) {
        }

        return pix
    }

    fun pix2dp(context: Context, pixValue: Float): Int {
        var dp = 0

        try {
            dp = (pixValue / context.resources.displayMetrics.scaledDensity).toInt()
        }
        catch (e: Exception) {
        }

        return dp
    }
}
