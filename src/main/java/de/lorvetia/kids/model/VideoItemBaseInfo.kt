/*
 * Read-only holder of a video's tab title, ids and favorite flag.
 */
package de.lorvetia.kids.model

class VideoItemBaseInfo(val tabTitle: String, val id: Int, val seriesId: Int, val playlistId: Int, val favorite: Boolean)
