/*
 * Turns raw durations and timestamps into display strings, giving an empty string for missing
 * input.
 */
package de.lorvetia.kids.model.helper

import android.text.format.DateUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.text.SimpleDateFormat
import java.util.Locale

object TextFormatter {

    fun durationLabel(duration: Int): String {
        var formatted = ""
        // Zero or negative gives an empty string; a formatted time shorter than seven characters,
        // that is, without an hours part, gets a min suffix.
        if (duration > 0) {
            formatted = DateUtils.formatElapsedTime(duration.toLong())
            if (formatted.length < 7) {
                formatted = "$formatted min"
            }
        }
        return formatted
    }

    fun formatDate(dateAndTime: String?): String {
        if (dateAndTime.isNullOrBlank()) return ""
        // Parses the string as a date in UTC; unparseable input throws rather than returning
        // empty.
        val date = DateTime(dateAndTime,DateTimeZone.UTC).toDate()
        return SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(date)

    }

}
