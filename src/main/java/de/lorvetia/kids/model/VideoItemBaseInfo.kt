package de.lorvetia.kids.model

/**
 * Plain holder with no attributes map; nothing here goes through save.
 */
class VideoItemBaseInfo(val tabTitle: String, val id: Int, val ser_id: Int, val playlist_id: Int,val favorite: Boolean)
