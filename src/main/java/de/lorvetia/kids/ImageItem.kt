/*
 * Immutable value pairing a position with an Android resource id.
 */
package de.lorvetia.kids

data class ImageItem(val position: Int, val resId: Int)
