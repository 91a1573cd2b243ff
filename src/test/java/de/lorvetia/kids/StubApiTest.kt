package de.lorvetia.kids

import de.lorvetia.kids.services.LorveTiaKidsApiService
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StubApiTest : AppTestSupport() {
    @Test
    fun playlistCollectionIsFetchedForAnAgeAndStored() {
        val api: LorveTiaKidsApiService = service(LorveTiaKidsApiService.SERVICE_NAME)
        val storage: LorveTiaKidsStorageService = service(LorveTiaKidsStorageService.SERVICE_NAME)
        var answer: JSONObject? = null
        api.fetchPlaylists(6) { ok, data -> if (ok) answer = data }
        waitUntil { answer != null }
        storage.updatePlaylists(answer!!, storage.currentTimeString())
        val playlists = storage.getPlaylists(true)
        assertEquals(listOf("Serien", "Videos", "Bald"), playlists.map { it.title })
        assertTrue(playlists[1].videoIds!!.containsAll(listOf(301, 302)))
    }
}
