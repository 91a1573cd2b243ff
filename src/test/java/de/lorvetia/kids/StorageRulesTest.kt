/*
 * Tests of LorveTiaKidsStorageService.updatePlaylists on hand-built answers: video order, the age
 * filter, expiry, and dropping playlists that a later answer no longer holds. video, playlist and
 * store build JSON in the playlistCollection shape. Every video has already started, and unless
 * end is given it has not yet ended.
 */
package de.lorvetia.kids

import de.lorvetia.kids.services.LorveTiaKidsStorageService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageRulesTest : AppTestSupport() {
    private val storage: LorveTiaKidsStorageService get() = service(LorveTiaKidsStorageService.SERVICE_NAME)

    private fun video(id: Int, age: Int, end: String = "2099-01-01T00:00:00Z") =
        """{"id":$id,"title":"V$id","ageRecommendation":$age,"schedulingStart":"2020-01-01T00:00:00Z","schedulingEnd":"$end"}"""

    private fun store(vararg playlists: String) = storage.updatePlaylists(
        JSONObject("""{"playlistCollection":{"playlists":[${playlists.joinToString(",")}]}}"""), storage.currentTimeString())

    private fun playlist(id: Int, vararg videos: String) = """{"id":$id,"kidsApp":"P$id","custom":"[]","videos":[${videos.joinToString(",")}]}"""

    @Test
    fun videosFollowThePlaylistOrderAndTheAgeFilter() {
        store(playlist(1, video(13, 8), video(11, 0), video(12, 4)))
        // Ages are 8, 0 and 4. With -1 all three come back in playlist order. With 6, video 13
        // (age 8) is dropped, leaving 11 and 12.
        assertEquals(listOf(13, 11, 12), storage.getPlaylistVideosFiltered(1, 0, -1, false).map { it.id })
        assertEquals(listOf(11, 12), storage.getPlaylistVideosFilteredUnsorted(1, 0, 6, false).map { it.id })
    }

    @Test
    fun aPlaylistWithoutCustomFieldsIsStoredWithTheOthers() {
        // The first playlist has no "custom" key at all, yet it is still stored, in answer order.
        store("""{"id":1,"kidsApp":"P1","videos":[${video(11, 0)}]}""", playlist(2, video(21, 0)))
        assertEquals(listOf(1, 2), storage.getPlaylists(true).map { it.id })
    }

    @Test
    fun expiredVideosAreNeitherListedNorKept() {
        // Video 12's end has already passed.
        store(playlist(1, video(11, 0), video(12, 0, end = "2021-01-01T00:00:00Z")))
        assertEquals(listOf(11), storage.getPlaylistVideosFilteredUnsorted(1, 0, -1, false).map { it.id })
        assertEquals(null, storage.getVideoById(12))
    }

    @Test
    fun aPlaylistThatLeftTheAnswerIsGoneAfterTheNextFetchAndTheOrderFollowsTheAnswer() {
        store(playlist(1, video(11, 0)), playlist(2, video(21, 0)), playlist(3, video(31, 0)))
        assertEquals(listOf(1, 2, 3), storage.getPlaylists(true).map { it.id })
        // Keeps the two stores from getting the same time string.
        Thread.sleep(5)
        store(playlist(3, video(31, 0)), playlist(1, video(11, 0)))
        assertEquals(listOf(3, 1), storage.getPlaylists(true).map { it.id })
        // Video 21 was only in playlist 2, which the second answer left out, so it is gone from
        // storage too.
        assertEquals(null, storage.getVideoById(21))
    }
}
