/*
 * Names each parent-section screen the activity can switch to.
 */
package de.lorvetia.kids

enum class ParentSectionFragmentTypes {
    ENTRY,
    AGE_CLASSIFICATION,
    NOTIFICATIONS,
    SETTINGS,
    CONTENT_FILTER,
    VIDEO_INFO,
    SERIES_INFO,
    SERIES_EPISODES
}
