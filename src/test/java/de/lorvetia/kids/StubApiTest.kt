/*
 * Checks the app's API client against the HTTPS server the tests reach, and two encoding rules of
 * its helpers. The playlist answer for age 6 is stored and read back. Form values must be fully
 * percent-encoded, and dates must be written in UTC whatever the default time zone is.
 */
package de.lorvetia.kids

import de.lorvetia.kids.services.LorveTiaKidsApiService
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import de.lorvetia.kids.services.putUrlFormEncodedBody
import de.lorvetia.kids.util.TimeHelper
import okhttp3.Request
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class StubApiTest : AppTestSupport() {
    @Test
    fun playlistCollectionIsFetchedForAnAgeAndStored() {
        val api: LorveTiaKidsApiService = service(LorveTiaKidsApiService.SERVICE_NAME)
        val storage: LorveTiaKidsStorageService = service(LorveTiaKidsStorageService.SERVICE_NAME)
        var answer: JSONObject? = null
        // The callback arrives asynchronously and sets answer only on success, so the wait below
        // covers both.
        api.fetchPlaylists(6) { ok, data -> if (ok) answer = data }
        waitUntil { answer != null }
        storage.updatePlaylists(answer!!, storage.currentTimeString())
        val playlists = storage.getPlaylists(true)
        assertEquals(listOf("Serien", "Videos", "Bald"), playlists.map { it.title })
        assertTrue(playlists[1].videoIds!!.containsAll(listOf(301, 302)))
    }

    @Test
    fun formBodiesAreEncodedAndMessageTimesAreSentInUtc() {
        val body = Request.Builder().url("https://auth.service.example/token")
            .putUrlFormEncodedBody("a" to "x&y=z", "b" to "1+1 %").build().body!!
        // Reserved characters are escaped and a space becomes %20, not "+": "x&y=z" gives
        // x%26y%3Dz, and "1+1 %" gives 1%2B1%20%25.
        assertEquals("a=x%26y%3Dz&b=1%2B1%20%25", Buffer().also { body.writeTo(it) }.readUtf8())

        val zone = TimeZone.getDefault()
        // A default zone away from UTC makes a local-time result show. Date(0) has to come out as
        // midnight UTC. The finally block restores the zone for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            assertEquals("1970-01-01T00:00:00.000Z", TimeHelper.convertDateToIso8601(Date(0)))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
