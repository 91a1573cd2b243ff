/*
 * Callback that receives the keyboard view and the pressed key's label.
 */
package de.lorvetia.kids.widgets

import android.view.View

fun interface OnKeyPressListener {
	fun onClick(v: View, key: String)
}
