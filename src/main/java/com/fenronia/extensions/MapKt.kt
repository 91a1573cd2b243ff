/*
 * Reads typed values out of a loosely typed map, such as parsed JSON, by coercing between value
 * representations. Functions starting with "get" throw TypeCastException when a value cannot be
 * coerced, except getArray, which returns null. Functions starting with "opt" fall back to a
 * default value or a supplier lambda instead. The Int, Long, Float and Double accessors all go
 * through getNumber or optNumber and then narrow the result. The collection accessors accept a
 * list, any other collection, an array, or a map, and for a map they keep only its values.
 */
package com.fenronia.extensions

import kotlin.collections.toTypedArray

/**
 * For a map, its values come out in the map's iteration order and its keys are dropped. A missing
 * key or a scalar value gives null rather than an exception.
 */
fun Map<String, Any?>.getArray(key: String): Array<Any?>? {
    val item = this[key]
    return when (item) {
        is Map<*, *> -> item.values.toTypedArray()
        is Collection<*> -> item.toTypedArray()
        is Array<*> -> @Suppress("UNCHECKED_CAST") item as Array<Any?>
        else -> null
    }
}

/**
 * Unlike getArray, a missing key or a scalar value throws TypeCastException. A List is returned as
 * the same object, not copied.
 */
fun Map<String, Any>.getList(key: String): List<*> {
    val next = this[key]
    return when (next) {
        is List<*> -> next
        is Collection<*> -> next.toList()
        is Array<*> -> next.toList()
        is Map<*,*> -> next.values.toList()
        else -> throw TypeCastException()
    }
}

fun Map<String, Any?>.optArray(key: String, os: Array<Any?> = arrayOf()) =
    optArray(key) { os }

/**
 * The supplier runs only when the value is missing, null or not collection-like, so the default is
 * built only when it is needed.
 */
fun Map<String, Any?>.optArray(key: String, function: () -> Array<Any?>): Array<Any?> {
    val item = this[key]
    return when (item) {
        is List<*> -> item.toTypedArray()
        is Collection<*> -> item.toTypedArray()
        is Array<*> -> @Suppress("UNCHECKED_CAST") item as Array<Any?>
        is Map<*, *> -> item.values.toTypedArray()
        else -> function()
    }
}

fun Map<String, Any?>.optList(key: String, list: List<*> = listOf<Any>()) =
    optList(key) { list }

fun Map<String, Any?>.optList(key: String, function: () -> List<*>): List<*> {
    val item = this[key]
    return when (item) {
        is List<*> -> item
        is Collection<*> -> item.toList()
        is Array<*> -> item.toList()
        is Map<*, *> -> item.values.toList()
        else -> function()
    }
}

/**
 * Any value that is not a String becomes text through toString, so 42 gives "42".
 */
fun Map<String, Any>.getString(key: String): String {
    val item = this[key]
    return when (item) {
        is String -> item
        // A missing key looks up as null, so an absent entry throws here.
        null -> throw TypeCastException()
        else -> item.toString()
    }
}

fun Map<String, Any?>.optString(key: String, default: String = "") = optString (key) { default }

fun Map<String, Any?>.optString(key: String, function: () -> String = { "" }): String {
    val item = this[key]
    return when (item) {
        is String -> item
        null -> function()
        else -> item.toString()
    }
}

fun Map<String, Any>.getNumber(key: String): Number {
    val next = this[key]
    return when (next) {
        is Number -> next
        is String -> next.toDouble()
        else -> throw TypeCastException()
    }
}

/**
 * A number counts as true only when it equals 1.0, so 2 gives false. A string must be exactly
 * "true", so "TRUE" gives false.
 */
fun Map<String, Any>.getBoolean(key: String): Boolean {
    return when (val next = this[key]) {
        is Boolean -> next
        is Number -> next.toDouble() == 1.0
        is String -> next == "true"
        else -> throw TypeCastException()
    }
}

fun Map<String, Any?>.optBoolean(key: String, default: Boolean = false) =
  optBoolean(key) { default }

fun Map<String, Any?>.optBoolean(key: String, function: () -> Boolean): Boolean {
    return when (val next = this[key]) {
        is Boolean -> next
        is Number -> next.toDouble() == 1.0
        is String -> next == "true"
        else -> function()
    }
}

fun Map<String, Any?>.optNumber(key: String, default: Number = 0) =
        optNumber(key) { default }

/**
 * Every number is widened to Double, so Int 7 becomes 7.0 and callers narrow it afterwards. An
 * unparsable string falls back to the supplier instead of throwing.
 */
fun Map<String, Any?>.optNumber(key: String, function: () -> Number): Number {
    return when (val next = this[key]) {
        is Number -> next.toDouble()
        is String -> try {
            next.toDouble()
        } catch (e: NumberFormatException) {
            function()
        }
        else -> function()
    }
}

fun Map<String, Any>.getInt(key: String): Int {
    return getNumber(key).toInt()
}

/**
 * Narrowing truncates toward zero, so "3.9" gives 3.
 */
fun Map<String, Any?>.optInt(key: String, i: Int = 0) = optNumber(key, i).toInt()

fun Map<String, Any?>.optInt(key: String, function: () -> Int) = optNumber(key, function).toInt()

fun Map<String, Any>.getLong(key: String): Long {
    return getNumber(key).toLong()
}

fun Map<String, Any?>.optLong(key: String, l: Long = 0) = optNumber(key, l).toLong()

fun Map<String, Any?>.optLong(key: String, function: () -> Long) =
        optNumber(key, function).toLong()

fun Map<String, Any>.getFloat(key: String): Float {
    return getNumber(key).toFloat()
}

fun Map<String, Any?>.optFloat(key: String, f: Float = 0f) = optNumber(key, f).toFloat()

fun Map<String, Any?>.optFloat(key: String, function: () -> Float) =
         optNumber(key, function).toFloat()

fun Map<String, Any>.getDouble(key: String): Double {
    return getNumber(key).toDouble()
}

fun Map<String, Any?>.optDouble(key: String, d: Double = 0.0) = optNumber(key, d).toDouble()

fun Map<String, Any?>.optDouble(key: String, function: () -> Double) =
        optNumber(key, function).toDouble()

/**
 * Walks nested maps, using one path element as the key at each level. A step that is not a map, or
 * a missing key, yields null, and an empty path returns the map itself.
 */
fun Map<String, Any>.getAtPath(vararg path: String): Any? {
    return path.fold(this as Any?) { subJson, key ->
        (subJson as? Map<*, *>)?.get(key)
    }
}
