/*
 * Property delegate that picks a thumbnail URL from the images list in the given map, preferring
 * the epgimages source over mediathek, else a fixed URL.
 */
package de.lorvetia.kids.model.helper

import kotlin.reflect.KProperty

class Thumbnail(attributes: Map<String, Any?>) {
    /**
     * Computed once on first read, so later map changes are ignored; entries that are not maps or
     * not thumbnails are skipped.
     */
    val value by lazy {
        val thumbnails = (attributes["images"] as? List<Any?>)?.filterIsInstance<Map<String, Any?>>()?.filter { t -> t["category"] == "thumbnail" }
        (thumbnails?.firstOrNull { t -> t["source"] == "epgimages" } ?: thumbnails?.firstOrNull { t -> t["source"] == "mediathek" })?.get("url") as? String ?: "https://media.example/fallback.jpg?auto=compress&auto=format&w=480&max-h=250&fit=crop"
    }

    operator fun getValue(record: Any, property: KProperty<*>): String {
        return value
    }


}
