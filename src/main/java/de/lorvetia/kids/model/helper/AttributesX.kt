package de.lorvetia.kids.model.helper

/**
 * Returns the map associated with the [key].
 * Returns null if the entry is not a map.
 * Throws no exception.
 */
fun Map<*, *>.getMap(key: String): Map<*, *>? {
    // A missing key and a non-map value both give null.
    return get(key) as? Map<*, *>
}

/**
 * Returns the list associated with the [key].
 * Returns null if the entry is not a list.
 * Throws no exception.
 */
fun Map<*, *>.getList(key: String): List<*>? {
    return get(key) as? List<*>
}

/**
 * Returns a new list containing only the elements from the given collection
 * which are maps.
 */
fun List<*>.filterMaps(): List<Map<*, *>> {
    // Null elements are dropped, and the cast cannot fail after this filter.
    return filter{it is  Map<*,*>}.map { it as Map<*, *> }
}

/**
 * Returns the value associated with the [key] if it is string or null otherwise.
 * Throws no exception.
 */
fun Map<*, *>.getString(key: String): String? {
    // No conversion: a numeric value gives null.
    return get(key) as? String
}
