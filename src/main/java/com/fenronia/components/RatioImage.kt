package com.fenronia.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import de.lorvetia.kids.R

/**
 * Height follows width / ratio unless both dimensions are fixed by the layout.
 */
open class RatioImage(context: Context, attrs: AttributeSet? = null): ImageView(context, attrs) {

    // To define the image ratio when the size is not fixed, either:

    // - app:ratio="16:9"
    //     - (this will foce the ratio to the expected one, this is best when the image is cropped,
    //     you can use either the format 16:9 or 1.7777)
    // - app:ratioFromImage="true"
    //     - (this will calculate the ratio from the image, if it is loaded)

    var ratio = 1f // ( height = width / ratio )
    var ratioFromImage = false // Ratio will be calculated from image dimension, if the image is valid

    init {
        attrs?.let { applyAttributes(context, attrs) }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Ratio)
        val ratioString = typedArray.getString(R.styleable.Ratio_ratio)
        val ratioFloat = typedArray.getFloat(R.styleable.Ratio_ratioValue, 0f)
        ratioFromImage = typedArray.getBoolean(R.styleable.Ratio_ratioFromImage, ratioFromImage)
        typedArray.recycle()

        // A positive float attribute wins over the string form. A string that does not parse
        // leaves ratio at 1.
        if (ratioFloat > 0f) ratio = ratioFloat
        else if (ratioString != null && ratioString.isNotBlank()) {
            val converted = Toolkit.ratioFromString(ratioString)
            if (converted != null) ratio = converted
        }
    }

    /**
     * super runs first so measuredWidth and measuredHeight hold the sizes the ratio is applied to.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = measuredWidth
        val heightSize = measuredHeight

        // Local copy, so a ratio taken from the image never overwrites the configured property.
        var ratio = ratio

        val drawable = drawable
        // Drawables with no intrinsic size report -1, and zero would divide by zero, so only a
        // positive height is used.
        if (ratioFromImage && drawable != null && drawable.intrinsicHeight > 0)
            ratio = drawable.intrinsicWidth / drawable.intrinsicHeight.toFloat()

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) // Fixed width and height
            setMeasuredDimension(widthSize, heightSize)
        else if (widthMode == MeasureSpec.EXACTLY) // Undefined height
            // Example: width 320 with ratio 16:9 (about 1.78) gives height 180.
            setMeasuredDimension(widthSize, (widthSize / ratio).toInt())
        else if (heightMode == MeasureSpec.EXACTLY) // Undefined width
            // Example: height 180 with ratio about 1.78 gives width 320.
            setMeasuredDimension((heightSize * ratio).toInt(), heightSize)
        else // Undefined width and height
            setMeasuredDimension(widthSize, (widthSize / ratio).toInt())
    }
}
