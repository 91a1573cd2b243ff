/*
 * Walks a JSONArray in order; index starts at -1 and advances before each get.
 */
package com.fenronia.extensions

import org.json.JSONArray

class JSONArrayIterator(val json: JSONArray) : Iterator<Any?> {
    var index = -1

    override fun next(): Any? {
        return json.get(++index)
    }

    override fun hasNext(): Boolean {
        return index < json.length() - 1
    }
}
