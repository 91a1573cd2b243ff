/*
 * Custom LinearLayout that shows a grid of square, text-labelled keys set up from XML attributes
 * and reports presses through an OnKeyPressListener. Construction reads the attributes, then
 * builds one horizontal row layout per grid row and one text view per key, kept in rows and keys.
 * Sizing comes later: onMeasure places the keys while none have been placed yet, and onLayout
 * places them again whenever the bounds change, deriving gap and key size from the space
 * available. markKey and unmarkKeys toggle a key's selected state and text colour, and the
 * selected state swaps its background through the state-list drawable.
 */
package de.lorvetia.kids.widgets

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

import com.fenronia.util.DisplayUnitCalculator

import de.lorvetia.kids.R

import kotlin.math.min

class VirtualKeyboard : LinearLayout {

	/**
	 * Set by placeButtons, so onMeasure stops placing keys after the first placement and onLayout
	 * handles later size changes.
	 */
	private var buttonsPlaced = false
	private var onKeyPressListener: OnKeyPressListener? = null

	private var nHorizontalKeys = 2
	private var nVerticalKeys = 2
	private var gapBetweenKeysPercent = 0.05f
	private var keyTextString = ""
	private var keyTextColor = 0xff000000.toInt()
	private var keyBackgroundColor = 0xffEAEBED.toInt()
	private var keyPressedBackgroundColor = 0xff909499.toInt()
	private var keyMarkedTextColor = 0xffffffff.toInt()
	private var keyMarkedBackgroundColor = 0xff0BA755.toInt()
	/**
	 * Text of the last key passed to markKey, or empty when nothing is marked; placeButtons uses
	 * it to reapply the marked text colour after a relayout.
	 */
	private var markedKey = ""

	private var rows: MutableList<LinearLayout> = ArrayList()
	/**
	 * Row-major grid: keys[i][j] is column j of row i, and rows[i] is the layout holding row i.
	 */
	private var keys: MutableList<MutableList<AppCompatTextView>> = ArrayList()

	constructor(context: Context) : super(context) {
		init(context, null, 0)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		init(context, attrs, 0)
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init(context, attrs, defStyleAttr)
	}

	private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
		// Keys are only built inside this branch, so a keyboard created without attributes gets no
		// rows or keys.
		if (attrs != null) {
			val typedArray = context.obtainStyledAttributes(
					attrs, R.styleable.VirtualKeyboard, defStyle, 0)

			// Grid sizes are clamped to 1..50.
			nHorizontalKeys = typedArray.getInt(R.styleable.VirtualKeyboard_keysHorizontal, nHorizontalKeys)
			if (nHorizontalKeys < 1) nHorizontalKeys = 1
			if (nHorizontalKeys > 50) nHorizontalKeys = 50

			nVerticalKeys = typedArray.getInt(R.styleable.VirtualKeyboard_keysVertical, nVerticalKeys)
			if (nVerticalKeys < 1) nVerticalKeys = 1
			if (nVerticalKeys > 50) nVerticalKeys = 50

			// the attribute is given in percent and turned into a fraction
			gapBetweenKeysPercent = typedArray.getFloat(R.styleable.VirtualKeyboard_keysGapPercent, gapBetweenKeysPercent)
			if (gapBetweenKeysPercent < 1f) gapBetweenKeysPercent = 1f
			if (gapBetweenKeysPercent > 90f) gapBetweenKeysPercent = 90f
			gapBetweenKeysPercent /= 100f

			keyTextString = typedArray.getString(R.styleable.VirtualKeyboard_keysLabels) ?: ""

			// getColor throws when the value cannot be turned into a colour; the empty catch keeps
			// the default.
			try {
				keyTextColor = typedArray.getColor(R.styleable.VirtualKeyboard_keyTextColor, keyTextColor)
			} catch (e: Exception) {
			}

			try {
				keyBackgroundColor = typedArray.getColor(R.styleable.VirtualKeyboard_keyBackgroundColor, keyBackgroundColor)
			} catch (e: Exception) {
			}
			try {
				keyPressedBackgroundColor = typedArray.getColor(R.styleable.VirtualKeyboard_keyPressedBackgroundColor, keyPressedBackgroundColor)
			} catch (e: Exception) {
			}

			try {
				keyMarkedTextColor = typedArray.getColor(R.styleable.VirtualKeyboard_keyMarkedTextColor, keyMarkedTextColor)
			} catch (e: Exception) {
			}
			try {
				keyMarkedBackgroundColor = typedArray.getColor(R.styleable.VirtualKeyboard_keyMarkedBackgroundColor, keyMarkedBackgroundColor)
			} catch (e: Exception) {
			}
			typedArray.recycle()

			// Must run after the colours are read, because each key's background drawable copies
			// the colour fields when it is created.
			initView(context)
		}
	}

	private fun createButton(context: Context): AppCompatTextView {
		return AppCompatTextView(context).apply {
			textAlignment = TEXT_ALIGNMENT_CENTER
			gravity = Gravity.CENTER
			maxLines = 1
			setLines(1)
			background = createKeySelector()
			isClickable = true
			isFocusable = true
			includeFontPadding = true
		}
	}

	private fun initView(context: Context) {
		removeAllViews()

		// An empty label string still splits into one empty entry, so the first key is blank and
		// the rest get "???".
		val labels = keyTextString.split(",")

		// keys without a configured text are labelled "???"
		val buttons: Array<String> = Array(nHorizontalKeys * nVerticalKeys, { "" })
		// With a 2x2 grid and labels "A,,B", the keys become "A", "", "B", "???".
		for (i in buttons.indices) {
			if (i >= labels.size)
				buttons[i] = "???"
			else
				buttons[i] = labels[i]
		}

		for (i in 0 until nVerticalKeys) {
			keys.add(MutableList(nHorizontalKeys) {
				createButton(context)
			})
		}

		for (i in 0 until nVerticalKeys) {
			rows.add(LinearLayout(context))
			rows[i].orientation = HORIZONTAL
			for (j in 0 until nHorizontalKeys) {
				keys[i][j].apply {
					// Labels are laid out row by row: in a 3-wide grid, row 1 column 2 takes label
					// 5.
					text = buttons[j + i * nHorizontalKeys]
					rows[i].addView(keys[i][j])
					// INVISIBLE rather than GONE, so a blank key keeps its slot and the grid stays
					// aligned; it also gets no click listener.
					if (buttons[j + i * nHorizontalKeys].isEmpty())
						visibility = View.INVISIBLE
					else {
						setOnClickListener {
							// The label is read when the key is clicked, so the listener receives
							// the key's current text.
							onKeyPressListener?.onClick(this@VirtualKeyboard, keys[i][j].text.toString())
						}
					}
				}
			}
			addView(rows[i])
			orientation = VERTICAL
			gravity = Gravity.CENTER
			layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		}
	}

	/**
	 * For w=400, h=300 with 3 columns, 2 rows and a 0.05 fraction: m=300, gap=min(100,150)*0.05=5,
	 * hR=(300-10)/2=145, dimen=min(145,(400-15)/3=128)=128, so keys are 128 px squares.
	 */
	private fun placeButtons(w: Int, h: Int) {
		val m = min(w, h)
		val gap = (min(m / nHorizontalKeys, m / nVerticalKeys) * gapBetweenKeysPercent).toInt()
		val hR = (h - gap*nVerticalKeys) / nVerticalKeys
		val dimen = min(hR, (w - gap*nHorizontalKeys) / nHorizontalKeys)

		for (i in 0 until nVerticalKeys) {
			val paramsR = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hR).apply {
				when (i) {
					// The first row gets only half a gap above it.
					0 -> topMargin = gap / 2
					else -> topMargin = gap
				}
			}
			rows[i].apply {
				layoutParams = paramsR
				gravity = Gravity.START
			}

			for (j in 0 until nHorizontalKeys) {
				val params = LinearLayout.LayoutParams(dimen, dimen).apply {
					marginEnd = gap
				}
				keys[i][j].apply {
					layoutParams = params
					// Text sizes range from 10 px to dimen-gap px.
					TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
							this@apply,
							10,
							dimen - gap,
							1,
							TypedValue.COMPLEX_UNIT_PX)
					textSize = DisplayUnitCalculator.pix2dp(context, dimen.toFloat()).toFloat()

					// Reapplies the marked text colour after a relayout, since placeButtons sets
					// every key's text colour again.
					if (markedKey.isNotEmpty() && markedKey == text)
						setTextColor(keyMarkedTextColor)
					else
						setTextColor(keyTextColor)

				}
			}
		}
		buttonsPlaced = true
	}

	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
		super.onLayout(changed, l, t, r, b)
		// Keys are only re-placed when the bounds actually change and both sides are positive.
		if (changed) {
			val widthAvailable = r - l
			val heightAvailable = b - t

			if (widthAvailable > 0 && heightAvailable > 0) {
				placeButtons(widthAvailable, heightAvailable)
			}
		}
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		// strip the mode bits to get the plain sizes
		val wMeasurement = MeasureSpec.getSize(widthMeasureSpec)
		val hMeasurement = MeasureSpec.getSize(heightMeasureSpec)
		// The spec sizes are used whatever the measure mode, so the keyboard takes the full size
		// it is offered.
		setMeasuredDimension(wMeasurement, hMeasurement)
		if (!buttonsPlaced && wMeasurement > 0 && hMeasurement > 0) {
			placeButtons(wMeasurement, hMeasurement)
		}
	}

	fun setOnKeyPressListener(listener: OnKeyPressListener?) {
		this.onKeyPressListener = listener
	}

	/**
	 * Clearing the selected state drops each key's background back to the pressed or default
	 * drawable.
	 */
	fun unmarkKeys() {
		markedKey = ""
		for (i in 0 until nVerticalKeys) {
			for (j in 0 until nHorizontalKeys) {
				keys[i][j].isSelected = false
				keys[i][j].setTextColor(keyTextColor)
			}
		}
	}

	/**
	 * Keys are matched by their text, so every key with that label is marked; with
	 * unmarkAllOtherKeys false, earlier marks stay in place.
	 */
	fun markKey(keyText: String, unmarkAllOtherKeys: Boolean = true) {
		if (unmarkAllOtherKeys) unmarkKeys()
		for (i in 0 until nVerticalKeys) {
			for (j in 0 until nHorizontalKeys) {
				if (keys[i][j].text == keyText) {
					keys[i][j].isSelected = true
					keys[i][j].setTextColor(keyMarkedTextColor)
				}
			}
		}
		markedKey = keyText
	}

	private fun createKeyBackground(color: Int): GradientDrawable {
		return GradientDrawable().apply {
			shape = GradientDrawable.RECTANGLE
			cornerRadius = 6f
			setColor(color)
		}
	}

	/**
	 * A StateListDrawable uses the first state that matches, so selected wins over pressed, and
	 * the empty state set, which matches everything, has to come last.
	 */
	private fun createKeySelector(): StateListDrawable {
		return StateListDrawable().apply {
			// Fades over 400 ms when a key leaves a state, for example on release.
			setExitFadeDuration(400)
			addState(intArrayOf(android.R.attr.state_selected), createKeyBackground(keyMarkedBackgroundColor))
			addState(intArrayOf(android.R.attr.state_pressed), createKeyBackground(keyPressedBackgroundColor))
			addState(intArrayOf(), createKeyBackground(keyBackgroundColor))
		}
	}
}
