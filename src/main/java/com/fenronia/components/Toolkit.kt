/*
 * Shared helpers for the view components: one parses ratio strings such as 16:9 into a
 * width-over-height float, and the other loads typefaces from app assets through a process-wide
 * cache guarded by a lock, logging and returning null when loading fails.
 */
package com.fenronia.components

import android.content.Context
import android.graphics.Typeface
import android.util.Log

class Toolkit {

    companion object {
        val TAG = "Toolkit"

        /**
         * Only whole-number parts are kept, so "16:9" gives 16/9 ≈ 1.78, "1.7777" gives null, a
         * lone "2" gives 2/2 = 1, and parts past the second are dropped.
         */
        fun ratioFromString(ratio: String): Float? =
            ratio.split(":")
                .map { it.trim() }
                .filter { it.matches("\\d+".toRegex()) }
                .map { it.toFloat() }
                .filter { it > 0 }
                .take(2)
                .let { if (it.isNotEmpty()) it.first() / it.last() else null }

        val TYPEFACE_CACHE = HashMap<String, Typeface?>()

        fun createTypeface(context: Context, asset: String): Typeface? = try{
            Typeface.createFromAsset(context.assets, asset)
        } catch (e: Exception) {
            Log.e(TAG, "createTypeface failed: $asset", e)
            null
        }

        /**
         * Lookup and creation run under the same lock; a stored null reads back as null, so a
         * failed asset is retried on each call.
         */
        fun getTypeface(context: Context, asset: String): Typeface? = synchronized(TYPEFACE_CACHE) {
            var typeface = TYPEFACE_CACHE[asset]
            if (typeface == null) { // create tf
                typeface = createTypeface(context, asset)
            }
            // if typeface is still null, we will cache it
            TYPEFACE_CACHE[asset] = typeface
            typeface
        }

    }

}
