/*
 * The two kinds of navigation button: go back or close.
 */
package de.lorvetia.kids

enum class NavigateButtonType {
    NAVIGATE_BACK,
    NAVIGATE_CLOSE
}
