/*
 * Enumerates document kinds, each carrying the type string stored with it.
 */
package de.lorvetia.kids.services

enum class DocTypes constructor(val type: String) {
    SERIESITEM("SeriesItem"),
    VIDEOITEM("VideoItem"),
    PLAYLISTITEM("PlaylistItem"),
    NOTIFICATIONITEM("NotificationItem"),
    BLACKLISTITEM("BLI")
}
