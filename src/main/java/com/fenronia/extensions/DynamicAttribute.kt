/*
 * Property delegate that forwards every read to getter and every write to setter, storing nothing
 * itself.
 */
package com.fenronia.extensions

import kotlin.reflect.KProperty

class DynamicAttribute<T> (val getter : () -> T, val setter : (T) -> Unit) {
    operator fun getValue(record: Any, property: KProperty<*>): T {
        return getter()
    }

    operator fun setValue(record: Any, property: KProperty<*>, value: T) {
        setter(value)
    }
}
