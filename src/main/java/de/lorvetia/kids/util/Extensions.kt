/*
 * Small Kotlin extensions for parsing text to integers, tinting view backgrounds, swapping
 * fragments in an activity and getting a class's simple name.
 */
package de.lorvetia.kids.util

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

/**
 * Blank text, or text that is not a whole number after trimming, gives default, so " 42 " gives 42
 * while "4.2" gives default.
 */
fun CharSequence.toIntDef(default: Int = 0): Int {
    return if (this.isBlank()) default else
        try {
            this.toString().trim().toInt()
        } catch (e: Exception) {
            default
        }
}

fun View.setBackgroundTint(color: Int) {
    val drawable: Drawable? = background
    if (drawable != null) {
        // The wrapped drawable is the one that takes the tint, so it is set back as the
        // background; a view with no background is left unchanged.
        val wrapDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrapDrawable, color)
        background = wrapDrawable
    }
}

fun AppCompatActivity.startFragment(containerViewId: Int, fragment: Fragment, add: Boolean, addToBackStack: Boolean = true) {
    val transaction = supportFragmentManager.beginTransaction()
    for (fr in supportFragmentManager.fragments) {
        Log.d("cr",fr.javaClass.name)
    }
    if (add) {
        transaction.add(containerViewId, fragment)
    } else {
        transaction.replace(containerViewId, fragment)
    }
    if (addToBackStack)
        transaction.addToBackStack(null)
    transaction.commit()
}

fun <T : Any> T.getShortClassName(): String {
    return try {
        this::class.simpleName?.let { it.substring(it.lastIndexOf('.') + 1) } ?: ""
    } catch (e: Exception) {
        ""
    }
}
