/*
 * A Button that takes its typeface from the fontAsset XML attribute through the shared Toolkit
 * cache.
 */
package com.fenronia.components

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

import de.lorvetia.kids.R

open class TypefaceButton(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {
    init {
        if (attrs != null) setCustomFont(context, attrs)
    }

    private fun setCustomFont(context: Context, attrs: AttributeSet) {
        // The array is recycled after reading; if the attribute is missing or loading fails, the
        // default typeface stays.
        context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView).run {

            getString(R.styleable.TypefaceTextView_fontAsset)?.let {
                typeface = Toolkit.getTypeface(context, it)
            }

            recycle()
        }
    }
}
