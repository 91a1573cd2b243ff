/*
 * Converts org.json trees into plain Kotlin values: toMap and toList pass every element to
 * fromJson, which recurses into nested objects and arrays and turns JSONObject.NULL into null.
 */
package com.fenronia.extensions

import org.json.JSONArray
import org.json.JSONObject

/**
 * Nested objects become maps and arrays lists, all the way down; JSON null becomes null.
 */
fun JSONObject.toMap(): Map<String, Any?> {
    // LinkedHashMap keeps entries in the order keys() yields them.
    val map = LinkedHashMap<String, Any?>()
    for (key in keys()) {
        map[key] = fromJson(get(key))
    }
    return map
}

fun JSONArray.toList(): List<Any?> = JSONArrayIterator(this).asSequence().map { fromJson(it) }.toList()

private fun fromJson(value: Any?): Any? = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> value.toList()
    JSONObject.NULL -> null
    else -> value
}
