/*
 * Walks a ViewGroup's direct children in index order; hasNext rereads childCount on every call, so
 * it reflects children added or removed mid-walk.
 */
package com.fenronia.extensions

import android.view.View
import android.view.ViewGroup

class ViewChildIterator(val view: ViewGroup) : Iterator<View> {
    /**
     * Starts at -1 so the first next() reads child 0.
     */
    var index = -1

    override fun next(): View {
        return view.getChildAt(++index)
    }

    override fun hasNext(): Boolean {
        return index < view.childCount - 1
    }
}
