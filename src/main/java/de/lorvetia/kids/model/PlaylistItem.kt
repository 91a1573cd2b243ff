/*
 * Holds a playlist as delegated properties over the inherited attributes map. Its ids, list kind
 * and color are not stored fields; they are recomputed on every read from the raw nested "series",
 * "videos" and "custom_properties" data. The color comes from the "value" of the first custom
 * property whose map contains the value "playlist_color".
 */
package de.lorvetia.kids.model

import android.graphics.Color

import com.fenronia.extensions.dynamicArray
import com.fenronia.extensions.dynamicInt
import com.fenronia.extensions.dynamicString
import com.fenronia.extensions.getArray

import de.lorvetia.kids.model.helper.AttributeManager
import de.lorvetia.kids.model.helper.filterMaps
import de.lorvetia.kids.model.helper.getList
import de.lorvetia.kids.services.DocTypes

class PlaylistItem : AttributeManager<PlaylistItem>(DOCUMENT_TYPE) {

    /**
     * The title is read from the "kidsApp" key, not from a "title" key.
     */
    val title: String by dynamicString({ attributes }, "kidsApp")

    var id by dynamicInt({ attributes }, "id")

    var fetchedAt by dynamicString({ attributes }, "app_internal_fetchedAt")

    var fetchedIndex by dynamicInt({ attributes }, "app_internal_fetchedIndex")

    var customProperties by dynamicArray({ attributes }, "custom_properties")

    /**
     * Non-map entries are skipped, and an entry without "id" becomes 0 and is then filtered out,
     * so ids [3, missing, 5] give [3, 5]. The result is null when there is no "series" list, and
     * an id whose string form is not an integer throws.
     */
    val seriesIds: List<Int>?
        get() = attributes
            .getList("series")
            ?.filterMaps()
            ?.map { it["id"]?.toString()?.toInt() ?: 0 }
            ?.filter { it != 0 }

    val videoIds: List<Int>?
        get() = attributes
            .getList("videos")
            ?.filterMaps()
            ?.map { it["id"]?.toString()?.toInt() ?: 0 }
            ?.filter { it != 0 }

    // "value" of the first custom property that contains [subValueName]; a stored "null" counts as missing
    private fun getSubPropertyValue(subValueName: String, defaultValue: String = "")
            = (attributes
                .getArray("custom_properties")
                ?.takeIf { it.isNotEmpty() }
                ?.let { array ->
                    array.mapNotNull { (it as Map<*, *>).takeIf { map -> map.containsValue(subValueName) }?.get("value") }
                        .getOrNull(0) as String?
                }
                ?: defaultValue)
                .let { if (it != "null") it else defaultValue }

    /**
     * "null" serves as the missing marker, so both an absent property and a stored "null" yield
     * defaultColor. Any other string goes to Color.parseColor, which throws on an unparseable
     * value.
     */
    private fun getSubPropertyValueAsColor(subValueName: String, defaultColor: Int): Int {
        val color = getSubPropertyValue(subValueName, "null")

        return if (color != "null") {
            Color.parseColor(color)
        } else defaultColor

    }

    fun getColor(defaultColor: Int): Int
        = getSubPropertyValueAsColor("playlist_color", defaultColor)


    val isSeriesList: Boolean
        get() = (attributes.getList("series")?.size ?: 0) > 0

    val isVideosList: Boolean
        get() = (attributes.getList("videos")?.size ?: 0) > 0

    /**
     * Also true when neither list is present at all.
     */
    val isEmpty: Boolean
        get() = !isSeriesList && !isVideosList


    companion object {
        val DOCUMENT_TYPE = DocTypes.PLAYLISTITEM.type

        const val KEY_ID = "id"
    }
}
