/*
 * Models a series as a view over the inherited attributes map: nearly every property reads and
 * writes a map key through a delegate, while playlistId lives only on the object.
 */
package de.lorvetia.kids.model

import com.fenronia.extensions.dynamicInt
import com.fenronia.extensions.dynamicString
import de.lorvetia.kids.model.helper.AttributeManager
import de.lorvetia.kids.model.helper.Thumbnail
import de.lorvetia.kids.services.DocTypes

class SeriesItem :  AttributeManager<SeriesItem>(documentType = DOCUMENT_TYPE) {

    var id by dynamicInt({ attributes }, KEY_ID)

    val name by dynamicString({ attributes }, "title")

    /**
     * Thumbnail keeps this same map instance and resolves its URL lazily on first read, so read it
     * only after attributes are applied.
     */
    val thumbnailUrl by Thumbnail(attributes)

    var fetchedAt by dynamicString({ attributes }, "app_internal_fetchedAt")

    var fetchedIndex by dynamicInt({ attributes }, "app_internal_fetchedIndex")

    var currentScheduledVideoCount by dynamicInt({ attributes }, "currentScheduledVideoCount", default = { 0 })

    var description by dynamicString({ attributes }, "description", default = { "" })

    /**
     * Not stored in attributes, so save does not persist it.
     */
    var playlistId = 0

    fun thumbnailUrlWithSize(width: Number): String? {
        // Replaces the trailing run of digits with the width, e.g. a URL ending /320 with width
        // 640 ends /640; a URL not ending in digits comes back unchanged.
        return thumbnailUrl?.replace("""\d+$""".toRegex(),width.toString())
    }

    companion object {
        val DOCUMENT_TYPE = DocTypes.SERIESITEM.type
        const val KEY_ID = "id"
    }


}
