/*
 * Robolectric tests of VideoActivity. It plays a stream from the media service at a saved
 * position, offers the next episode of a series near the end, and finishes at once for an unknown
 * video or with no network. play builds the activity from VideoActivity.buildIntent and waits
 * until a player is attached to the PlayerView, because the player is set up only after
 * asynchronous work. Tracked analytics events are read back from the log.
 */
package de.lorvetia.kids

import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import de.lorvetia.kids.model.VideoItem
import de.lorvetia.kids.services.LorveTiaKidsPreferencesService
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PlaybackTest : AppTestSupport() {
    private val storage: LorveTiaKidsStorageService get() = service(LorveTiaKidsStorageService.SERVICE_NAME)
    private val preferences: LorveTiaKidsPreferencesService get() = service(LorveTiaKidsPreferencesService.SERVICE_NAME)

    private fun play(video: VideoItem, playlistId: Int, isSeries: Boolean, isFavourite: Boolean): ActivityController<VideoActivity> {
        val intent = VideoActivity.buildIntent(app, video, playlistId, isSeries, isFavourite)
        val controller = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        waitUntil { controller.get().findViewById<PlayerView>(R.id.player_view).player != null }
        return controller
    }

    private fun playerOf(controller: ActivityController<VideoActivity>) =
        controller.get().findViewById<PlayerView>(R.id.player_view).player!!

    /**
     * Keeps only messages under the tag "analytics" that start with "track ", e.g. "track
     * video_ready".
     */
    private fun events() = ShadowLog.getLogsForTag("analytics").map { it.msg }.filter { it.startsWith("track ") }

    @Test
    fun aStoredVideoIsFetchedAndPlayedFromItsSavedPosition() {
        fetchCollection()
        val video = storage.getVideoById(401)!!
        // The saved playback position of 42.6 s gives a start at 42_000 ms, so the fraction of a
        // second is dropped.
        preferences.savePlaybackAndProgressPosition(video.crn, 42.6f, 7f)
        val controller = play(video, 101, isSeries = true, isFavourite = false)
        val player = playerOf(controller)
        assertEquals("https://media.service.example/streams/401/manifest.mpd", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(42_000L, player.currentPosition)
        assertTrue(events().contains("track video_ready"))
    }

    @Test
    fun aFinishedVideoStartsAgainAndTheStreamTypeFollowsThePreference() {
        fetchCollection()
        val video = storage.getVideoById(402)!!
        // With these saved values the video counts as finished, so playback starts at 0 rather
        // than at 600 s.
        preferences.savePlaybackAndProgressPosition(video.crn, 600f, 100f)
        val player = playerOf(play(video, 101, isSeries = true, isFavourite = false))
        assertEquals("https://media.service.example/streams/402/master.m3u8", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(0L, player.currentPosition)
    }

    @Test
    fun theNextEpisodeIsOfferedAtTheEndMarkInASeriesAndPlaysOnATapAsItself() {
        fetchCollection()
        // Saves a position for the next episode, 402. After the tap the player must start that
        // episode at its own saved 120_000 ms.
        preferences.savePlaybackAndProgressPosition("crn:video:402", 120.4f, 20f)
        val controller = play(storage.getVideoById(401)!!, 101, isSeries = true, isFavourite = false)
        val preview = controller.get().findViewById<View>(R.id.previewNextEpisode)
        // 571_000 ms is a position the test expects to lie past the end mark of video 401.
        playerOf(controller).seekTo(571_000)
        waitUntil { preview.visibility == View.VISIBLE }
        preview.performClick()
        // When there is no media item, uri?.toString() yields the text "null", so the wait simply
        // goes on instead of failing.
        waitUntil { playerOf(controller).currentMediaItem?.localConfiguration?.uri.toString().endsWith("/402/master.m3u8") }
        assertEquals(120_000L, playerOf(controller).currentPosition)
        // The app's active title follows the episode now playing.
        assertEquals("Das grosse Blatt", app.activeVideoTitle)

        // Recreated, for example on rotation, the player goes on with the episode it plays now.
        controller.recreate()
        // The recreated activity has a new PlayerView, so the wait for an attached player is
        // needed again.
        waitUntil { controller.get().findViewById<PlayerView>(R.id.player_view).player != null }
        assertTrue(playerOf(controller).currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/402/master.m3u8"))
    }

    @Test
    fun withoutAStoredVideoOrWithoutAConnectionThePlayerCloses() {
        val unknown = VideoItem().apply { id = 999 }
        val intent = VideoActivity.buildIntent(app, unknown, 101, isSeries = false, isFavorite = false)
        // Id 999 is not in storage, so the activity is already finishing when setup returns.
        assertTrue(Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get().isFinishing)

        fetchCollection()
        // Robolectric then reports no active network for the rest of the test.
        shadowOf(app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager).setActiveNetworkInfo(null)
        val offline = VideoActivity.buildIntent(app, storage.getVideoById(401)!!, 101, isSeries = true, isFavorite = false)
        assertTrue(Robolectric.buildActivity(VideoActivity::class.java, offline).setup().get().isFinishing)
    }

    @Test
    fun videosFromTheFavouritesOfferNoNextEpisode() {
        fetchCollection()
        val controller = play(storage.getVideoById(401)!!, 101, isSeries = true, isFavourite = true)
        playerOf(controller).seekTo(571_000)
        // Lets up to 3 s of playback work run with a condition that never holds. runCatching keeps
        // this wait's timeout from failing the test.
        runCatching { waitUntil(3_000) { false } }
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.previewNextEpisode).visibility)
    }
}
