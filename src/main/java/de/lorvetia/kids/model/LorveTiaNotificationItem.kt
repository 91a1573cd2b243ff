/*
 * Holds a notification as delegated properties that read and write keys of the inherited
 * attributes map, with defaults for the ids, background color and received date. The received date
 * is stored as epoch milliseconds under an app-internal key, and dateReceived exposes it as a
 * Date. getBackgroundColor hands the stored color string to GraphicsHelper for conversion to an
 * Int.
 */
package de.lorvetia.kids.model

import android.graphics.Color

import com.fenronia.extensions.dynamicInt
import com.fenronia.extensions.dynamicLong
import com.fenronia.extensions.dynamicString

import de.lorvetia.kids.model.helper.AttributeManager
import de.lorvetia.kids.services.DocTypes
import de.lorvetia.kids.util.GraphicsHelper

import java.util.Date

class LorveTiaNotificationItem : AttributeManager<LorveTiaNotificationItem>(DOCUMENT_TYPE) {

    var originalId by dynamicInt({ attributes }, "_id") { -1 }

    var backgroundColor by dynamicString({ attributes }, "backgroundColor") { "#000000" }

    var title by dynamicString({ attributes }, "title")

    var content by dynamicString({ attributes }, "content")

    var externalLinkUrl by dynamicString({ attributes }, "externalLinkUrl")
    var externalLinkText by dynamicString({ attributes }, "externalLinkText")
    var dateReceivedAsLong by dynamicLong({ attributes }, "app_internal_date_received") { 0L }

    /**
     * Separate from originalId: it is read from the app-internal key rather than "_id", and both
     * default to -1.
     */
    var id by dynamicInt({ attributes }, "app_internal_id") { -1 }
    var dateReceived: Date
        get() = Date(dateReceivedAsLong)
        set(value) { dateReceivedAsLong = value.time }

    /**
     * The stored string falls back to "#000000" when absent, and defaultValue is passed along to
     * the helper.
     */
    fun getBackgroundColor(defaultValue: Int = Color.BLACK): Int {
        return GraphicsHelper.colorFromString(backgroundColor, defaultValue)
    }

    companion object {
        val DOCUMENT_TYPE = DocTypes.NOTIFICATIONITEM.type
    }
}
