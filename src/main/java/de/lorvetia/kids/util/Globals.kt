/*
 * Holds a hex-to-text helper and debug switches whose getters return fixed values: the favourites
 * flag is always false, and the response stays "{}" because nothing in the object changes it.
 */
package de.lorvetia.kids.util

import android.app.Application

object Globals {

    /**
     * Each pair of hex digits becomes one byte and the bytes are read as UTF-8, so "4142" gives
     * "AB"; an odd length fails the require check.
     */
    fun String.decodeHex(): String {
        require(length % 2 == 0) { "Must have an even length" }

        return chunked(2)
            .map { it.toInt(16).toByte() }
            .toByteArray().toString(Charsets.UTF_8);
    }

    private fun convertHexString(hexString: String) : String {
        var hexString = hexString
        var i: Int
        var plainText = "";

        i = 0
        while(i <= hexString.length/2-1) {
            plainText += hexString.substring(i * 2, i * 2 + 2).decodeHex()
            i++;
        }

        return plainText;
    }

    private var _debug_isLoadFromLocalPropertiesFileEnabled = false
    private var _debug_response_favourite_videos: String = "{}"

    fun getDebug_response_favourite_videos(): String {
        return _debug_response_favourite_videos
    }

    fun getDebug_isLoadFavoritesFromAssetsEnabled() : Boolean {
        return false;
    }

    fun init(application: Application) {
    }
}
