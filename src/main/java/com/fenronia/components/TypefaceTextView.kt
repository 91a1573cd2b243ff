package com.fenronia.components

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import de.lorvetia.kids.R

open class TypefaceTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        if (attrs != null) setCustomFont(context, attrs)
    }

    private fun setCustomFont(context: Context, attrs: AttributeSet) {
        // Index 0 is read as the asset path of the font.
        context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView).run {

            // Without the attribute the view keeps its default typeface.
            getString(0)?.let {
                typeface = Toolkit.getTypeface(context, it)
            }

            // The TypedArray must not be read after recycle.
            recycle()
        }
    }
}
