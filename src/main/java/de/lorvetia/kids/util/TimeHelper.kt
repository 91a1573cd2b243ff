/*
 * Time utilities for epoch minutes, Joda-Time checks and conversions of date-time strings, ISO
 * 8601 formatting and parsing with UTC SimpleDateFormat instances, and minute or day arithmetic
 * with Calendar. The two Joda helpers catch parse failures and return a caller-chosen flag or 0
 * for them, and also for null, blank or "null" input.
 */
package de.lorvetia.kids.util

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeHelper {
    fun getCurrentTimeInMinutes(): Long {
        // Integer division truncates toward the start of the current minute.
        return System.currentTimeMillis() / 60000
    }

    /**
     * When start is before end, the result is true if now lies in the closed range. Otherwise it
     * is true only when start equals end and now is not after it: with start and end both at noon,
     * it is true at 11:00 and false at 13:00.
     */
    fun currentTimeIsBetween(dateTimeStartString: String?, dateTimeEndString: String?, dateTimeZone: DateTimeZone = DateTimeZone.UTC, returnIfError: Boolean = false): Boolean {
        var result = returnIfError
        if (dateTimeStartString == null ||
            dateTimeEndString == null ||
            dateTimeStartString.isBlank() ||
            dateTimeStartString == "null" ||
            dateTimeEndString.isBlank() ||
            dateTimeEndString == "null") return result
        try {
            val dateTimeZoneNow = DateTime.now(dateTimeZone).millis
            val s1 = DateTime(dateTimeStartString, dateTimeZone).millis
            val s2 = DateTime(dateTimeEndString, dateTimeZone).millis
            result = if (s1 < s2) (s1 <= dateTimeZoneNow && dateTimeZoneNow <= s2)
                    else (dateTimeZoneNow <= s1 && s1 <= s2)
        }
        catch(e: Exception) {
            // unparsable input: keep returnIfError
        }
        return result
    }

    /**
     * Returns the epoch millis of the parsed string, or 0 when it is null, blank, "null" or
     * unparsable.
     */
    fun dateTimeToMillis(dateTimeStartString: String?, dateTimeZone: DateTimeZone = DateTimeZone.UTC): Long {
        var result: Long = 0
        if (dateTimeStartString == null ||
            dateTimeStartString.isBlank() ||
            dateTimeStartString == "null") return result
        try {
            result = DateTime(dateTimeStartString, dateTimeZone).millis
        }
        catch(e: Exception) {
            // unparsable input: keep 0
        }
        return result
    }

    fun convertDateToIso8601(date: Date): String {
        // 'Z' is quoted text, not a zone pattern, so the formatter is set to UTC to match it.
        val strDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        val dateFormat = SimpleDateFormat(strDateFormat, Locale.GERMAN).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return dateFormat.format(date)
    }

    @Throws(ParseException::class)
    fun convertIso8601ToDate(value: String): Date {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.GERMAN)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(value) ?: Date(0)
    }

    private fun incrementDate(date: Date, kindOfDate: Int, value: Int): Date {
        // Calendar uses the default zone, so adding days keeps the local clock time across DST
        // changes and rolls months and years over as needed; negative values go backward.
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(kindOfDate, value)
        return cal.time
    }

    fun incrementDateMinutes(date: Date, minutes: Int): Date {
        return incrementDate(date, Calendar.MINUTE, minutes)
    }

    fun incrementDateDays(date: Date, days: Int): Date {
        return incrementDate(date, Calendar.DAY_OF_MONTH, days)
    }
}
