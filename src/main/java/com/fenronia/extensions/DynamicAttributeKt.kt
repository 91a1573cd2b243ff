/*
 * Builds DynamicAttribute instances from a getter and a setter lambda, each tied to one key in a
 * mutable map or a JSONObject. The map or object is passed as a function and called on every read
 * and write, so the attribute follows whatever that function currently returns rather than the
 * value it had at creation. Map-backed helpers take their default as a lambda.
 */
@file:JvmName("DynamicAttributeKt")

package com.fenronia.extensions

import org.json.JSONObject

/**
 * Generic form, for attributes backed by something other than a map or JSON object.
 */
fun <T> dynamicAttr(getter: () -> T, setter: (T) -> Unit) = DynamicAttribute(getter, setter)

/**
 * The setter stores the value as-is under key, overwriting whatever type was there before.
 */
fun dynamicString(getMap: () -> MutableMap<String, Any?>, key: String, default: () -> String = { "" }) =
    DynamicAttribute({ getMap().optString(key, default) }, { getMap()[key] = it })

fun dynamicNumber(getMap: () -> MutableMap<String, Any?>, key: String, default: () -> Number = { 0 }) =
    DynamicAttribute({ getMap().optNumber(key, default) }, { getMap()[key] = it })

fun dynamicInt(getMap: () -> MutableMap<String, Any?>, key: String, default: () -> Int = { 0 }) =
    DynamicAttribute({ getMap().optInt(key, default) }, { getMap()[key] = it })

fun dynamicFloat(getMap: () -> MutableMap<String, Any?>, key: String, default: () -> Float = { 0f }) =
    DynamicAttribute({ getMap().optFloat(key, default) }, { getMap()[key] = it })

fun dynamicLong(getMap: () -> MutableMap<String, Any?>, key: String, default: () -> Long = { 0L }) =
    DynamicAttribute({ getMap().optLong(key, default) }, { getMap()[key] = it })

fun dynamicDouble(getMap: () -> MutableMap<String, Any?>, key: String, default: () -> Double = { 0.0 }) =
    DynamicAttribute({ getMap().optDouble(key, default) }, { getMap()[key] = it })

fun dynamicBool(getMap: () -> MutableMap<String, Any?>, key: String, default: () -> Boolean = { false }) =
    DynamicAttribute({ getMap().optBoolean(key, default) }, { getMap()[key] = it })

/**
 * The setter stores the array reference itself, so later changes to that array show through the
 * map.
 */
fun dynamicArray(getMap: () -> MutableMap<String, Any?>, key: String, default: () -> Array<Any?> = {
    emptyArray<Any?>()
}) =
    DynamicAttribute({ getMap().optArray(key, default) }, { getMap()[key] = it })

fun dynamicList(getMap: () -> MutableMap<String, Any?>, key: String, default: () -> List<*> = { emptyList<Any>() }) =
    DynamicAttribute({ getMap().optList(key, default) }, { getMap()[key] = it })

/**
 * Defaults here are plain values fixed when the attribute is built, and JSONObject.put replaces
 * any existing value for key.
 */
fun jsonString(source: () -> JSONObject, key: String, default: String = "") =
    DynamicAttribute({ source().optString(key, default) }, { source().put(key, it) })

fun jsonInt(source: () -> JSONObject, key: String, default: Int = 0) =
    DynamicAttribute({ source().optInt(key, default) }, { source().put(key, it) })

/**
 * Reads as a double and narrows to Float, so a stored 2.5 yields 2.5f and a missing key returns
 * the default unchanged.
 */
fun jsonFloat(source: () -> JSONObject, key: String, default: Float = 0f) =
    DynamicAttribute({ source().optDouble(key, default.toDouble()).toFloat() }, { source().put(key, it) })

fun jsonLong(source: () -> JSONObject, key: String, default: Long = 0L) =
    DynamicAttribute({ source().optLong(key, default) }, { source().put(key, it) })

fun jsonDouble(source: () -> JSONObject, key: String, default: Double = 0.0) =
    DynamicAttribute({ source().optDouble(key, default) }, { source().put(key, it) })

fun jsonBoolean(source: () -> JSONObject, key: String, default: Boolean = false) =
    DynamicAttribute({ source().optBoolean(key, default) }, { source().put(key, it) })
