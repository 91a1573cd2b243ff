/*
 * Keeps a model's fields in one ordered map that subclasses read through delegates. Data comes in
 * by replacing or merging maps or JSON, and goes out by writing the map into a Couchbase Lite
 * document tagged with the type. Each input method returns this cast to T so calls can chain.
 */
package de.lorvetia.kids.model.helper

import com.fenronia.extensions.toMap
import com.couchbase.lite.Document
import org.json.JSONObject

open class AttributeManager<T>(private val documentType: String) {

    /**
     * Only cleared and refilled, never reassigned, so delegates holding this instance see updates.
     */
    val attributes = LinkedHashMap<String, Any?>()

    fun applyAttributes(json: JSONObject): T {
        return applyAttributes(json.toMap())
    }

    fun applyAttributes(map: Map<String, Any?>): T {
        // Clearing first drops keys absent from map, unlike mergeAttributes.
        attributes.clear()
        return mergeAttributes(map)
    }

    fun mergeAttributes(map: Map<String, Any?>): T {
        attributes.putAll(map)
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    fun mergeAttributes(json: JSONObject): T {
        attributes.putAll(json.toMap())
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    fun save(doc: Document?) : Boolean {
        // Gives false for a null document, a null update result or any exception.
        return doc?.run {
            try {
                update {
                    // The type key is added to this map itself, so it stays after saving.
                    attributes["app_internal_type"] = documentType
                    it.setUserProperties(attributes)
                    true
                } != null
            } catch (e: Exception) {
                false
            }
        } ?: false
    }

}
