/*
 * Adds visibility shortcuts and child traversal to Android views.
 */
package com.fenronia.extensions

import android.view.View
import android.view.ViewGroup

/**
 * Setting false, here or on isGone, always restores VISIBLE.
 */
var View.isInvisible: Boolean
    get():Boolean = visibility == View.INVISIBLE
    set(v:Boolean) {visibility = if (v) View.INVISIBLE else View.VISIBLE}

var View.isGone: Boolean
    get():Boolean = visibility == View.GONE
    set(v:Boolean) {visibility = if (v) View.GONE else View.VISIBLE}

/**
 * Assigning any value throws NotImplementedError, so this works only for reading.
 */
var View.isInvisibleOrGone: Boolean
    get():Boolean = (visibility == View.INVISIBLE || visibility == View.GONE)
    set(v:Boolean) {throw NotImplementedError("use isGone= or isInvisible= instead")}

fun ViewGroup.eachChild(callback: (View) -> Unit) {
    // With no children the range is empty and the callback never runs; null children are skipped.
    for (index in 0..(childCount - 1)) {
        val child: View? = getChildAt(index)
        if (child != null) {
            callback(child)
        }
    }
}

/**
 * Each read builds a new ViewChildIterator over this group.
 */
val ViewGroup.childIterator: ViewChildIterator
    get() = ViewChildIterator(this)
