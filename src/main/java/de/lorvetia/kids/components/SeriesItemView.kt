/*
 * A RelativeLayout that keeps its width about 1.67 times its height and paints three stacked
 * rounded cards behind its children. All geometry is defined in a 222 by 133 reference grid and
 * scaled to the current size through unitX and unitY. onFinishInflate picks the first ImageView
 * child. Each onLayout then moves that image into the padded inner area of the top card,
 * overriding where RelativeLayout put it. dispatchDraw paints the cards before the children, so
 * the image sits on top.
 */
package de.lorvetia.kids.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import de.lorvetia.kids.R

class SeriesItemView: RelativeLayout {

    companion object {
        /**
         * Close to REFERENCE_WIDTH / REFERENCE_HEIGHT (222 / 133 ≈ 1.669), so scaled shapes keep
         * their reference proportions.
         */
        private const val ASPECT_RATIO = 1.67f
        private const val REFERENCE_WIDTH = 222f
        private const val REFERENCE_HEIGHT = 133f
        private const val RECT_WIDTH = 212f
        private const val RECT_HEIGHT = 118f
        private const val RECT_PADDING = 5f
        private const val ROTATE_DEGREE = 3f

        /**
         * Called with the view's size, this gives pixels per reference unit: a 444 px wide view
         * yields 2, so RECT_WIDTH 212 becomes 424 px.
         */
        private fun unitX(x: Float): Float {
            return x / (REFERENCE_WIDTH)
        }
        private fun unitY(y: Float): Float {
            return y / (REFERENCE_HEIGHT)
        }
    }

    private var imageView: ImageView? = null
    /**
     * Read on every dispatchDraw, so a colour set through setFrameColor shows on the next redraw
     * of the view.
     */
    private var frameColor = ContextCompat.getColor(context, R.color.brandGreen)
    private val middleCardColor = ContextCompat.getColor(context, R.color.brandDarkBlue)
    private val backCardColor = ContextCompat.getColor(context, R.color.brandHighlight)
    /**
     * The radius is in pixels and is not scaled by the reference units.
     */
    private val corners = context.resources.getDimension(R.dimen.corner_radius_md)
    /**
     * Both are reused and overwritten on each dispatchDraw rather than allocated per frame.
     */
    val paint = Paint()
    val rect = RectF()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // RelativeLayout measures first so measuredWidth and measuredHeight hold its chosen sizes.
        // Those sizes are then adjusted to the ratio.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize: Int = measuredWidth
        val heightSize: Int = measuredHeight
        var width: Int = widthSize
        var height: Int = heightSize
        // If both specs are EXACTLY, width wins and the given height is replaced. An exact width
        // of 334 gives height 334 / 1.67 = 200.
        if (widthMode == MeasureSpec.EXACTLY) {
            // Was measured with width == matchParent
            height = (widthSize / ASPECT_RATIO).toInt()
        } // Was measured with height == matchParent
        else if (heightMode == MeasureSpec.EXACTLY) {
            // An exact height of 200 gives width 200 * 1.67 = 334.
            width = (heightSize * ASPECT_RATIO).toInt()
        }
        // Unspecified measure, use what you get
        setMeasuredDimension(width, height)
    }

    // Draws two rotated cards behind the main frame before the children
    override fun dispatchDraw(canvas: Canvas) {
        paint.isAntiAlias = true
        val widthUnit = unitX(width.toFloat())
        val heightUnit = unitY(height.toFloat())
        // The card is 212 by 118 units at the origin, leaving 10 and 15 units of the 222 by 133
        // grid for the offsets below.
        rect.set(0f, 0f, RECT_WIDTH * widthUnit, RECT_HEIGHT * heightUnit)

        // Paint order sets the stacking: the back card is farthest back and the frame is on top.
        // Each translate runs after the rotate, so the offset follows the rotated axes.
        paint.color = backCardColor
        canvas.save()
        canvas.rotate(-ROTATE_DEGREE, rect.centerX(), rect.centerY())
        canvas.translate(6f * widthUnit, 6f * heightUnit)
        canvas.drawRoundRect(rect, corners, corners, paint)
        canvas.restore()

        paint.color = middleCardColor
        canvas.save()
        canvas.rotate(ROTATE_DEGREE, rect.centerX(), rect.centerY())
        canvas.translate(3f * widthUnit, 8f * heightUnit)
        canvas.drawRoundRect(rect, corners, corners, paint)
        canvas.restore()

        paint.color = frameColor
        canvas.save()
        // The frame is shifted down 2 units, which the image's y offset in updateChildrenLayout
        // repeats so the image stays inside the frame.
        canvas.translate(0f * widthUnit, 2f * heightUnit)
        canvas.drawRoundRect(rect, corners, corners, paint)
        canvas.restore()

        super.dispatchDraw(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // This runs after RelativeLayout has placed its children, so the image's position computed
        // there wins.
        updateChildrenLayout()
    }

    private fun updateChildrenLayout() {
        val widthUnit = unitX(measuredWidth.toFloat())
        val heightUnit = unitY(measuredHeight.toFloat())

        // The type check also rejects null, so nothing happens when no ImageView child was found.
        imageView.apply {
            if (this is ImageView) {
                // For a 444 by 266 view both units are 2, so the image spans (10, 14) to (414,
                // 230): 5 units inside the frame on each side.
                val x = (RECT_PADDING * widthUnit).toInt()
                val y = ((RECT_PADDING + 2f) * heightUnit).toInt()
                val contentWidth = ((RECT_WIDTH - 2f * RECT_PADDING) * widthUnit).toInt()
                val contentHeight = ((RECT_HEIGHT - 2f * RECT_PADDING) * heightUnit).toInt()
                // Padding is cleared so the image content fills the computed box exactly.
                this.setPadding(0, 0, 0, 0)
                this.layout(x, y, x + contentWidth, y + contentHeight)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (index in 0..childCount - 1) {
            val child = getChildAt(index)
            // The null check keeps only the first ImageView; later ones are left where
            // RelativeLayout puts them.
            if (child is ImageView && imageView == null) {
                imageView = child
            }
        }
    }

    fun setFrameColor(color: Int) {
        this.frameColor = color
    }
}
