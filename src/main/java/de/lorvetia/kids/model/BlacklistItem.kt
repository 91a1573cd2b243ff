/*
 * Immutable record stating whether one video within one series is blacklisted, with its document
 * type.
 */
package de.lorvetia.kids.model

import de.lorvetia.kids.services.DocTypes

class BlacklistItem (
    val seriesId: Int,
    val videoId: Int,
    val blacklisted: Boolean
) {
    companion object {
        val DOCUMENT_TYPE = DocTypes.BLACKLISTITEM.type
    }
}
