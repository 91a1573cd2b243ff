/*
 * Plays one video item full screen with ExoPlayer, keeps its viewing progress and reports playback
 * events to tracking. The item id and context flags come from the intent extras or saved state;
 * onResume fetches the item again from the API, merges the fresh attributes over the stored ones
 * and, while the activity is active, builds a player for its best URL. Releasing a player saves
 * its position and percent watched, and createPlayer reads them back to resume. The inner
 * VideoObserver turns player state changes into start, pause, resume, complete and error events
 * and sends a progress event every ten seconds during playback, while a one-second timer shows a
 * preview of the next series episode near the end. isActive, true between onResume and onPause,
 * gates late API callbacks and heartbeats.
 */
package de.lorvetia.kids

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.core.widget.ContentLoadingProgressBar
import com.fenronia.extensions.hasInternetConnection
import com.fenronia.extensions.loadImage
import com.fenronia.extensions.toMap
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import de.lorvetia.kids.VideoActivity.PlaybackState.COMPLETED
import de.lorvetia.kids.VideoActivity.PlaybackState.INITIAL
import de.lorvetia.kids.VideoActivity.PlaybackState.PAUSED
import de.lorvetia.kids.VideoActivity.PlaybackState.PLAYING
import de.lorvetia.kids.model.VideoItem
import de.lorvetia.kids.util.GeneralPurposeMillisecondsTimer
import java.util.Timer
import java.util.TimerTask
import kotlin.properties.Delegates

class VideoActivity : LorveTiaKidsActivity() {
    /**
     * Built on first use by buildMediaSource for every stream type except DRM-protected DASH,
     * which makes its own HTTP factories.
     */
    private val dataSourceFactory: DataSource.Factory by lazy { buildDataSourceFactory() }

    private val progressView by lazy { findViewById<ContentLoadingProgressBar>(R.id.progress_bar) }

    private val closeButtonView by lazy { findViewById<View>(R.id.close_button) }

    private val videoView: PlayerView by lazy { findViewById<PlayerView>(R.id.player_view) }

    /**
     * Tapping this preview starts the next episode; showNextVideoPreview keeps it hidden whenever
     * there is no next item.
     */
    private val previewNextEpisodeLayout: View by lazy { findViewById(R.id.previewNextEpisode) }

    private val previewNextEpisodeImage: ImageView by lazy { findViewById(R.id.imagePreview) }

    private var videoUrl: String? = null
    private var videoItem: VideoItem? = null
    /**
     * Found by setupNextVideo after each fetch; stays null for favorites, non-series playback or
     * the last episode.
     */
    private var nextVideoItem: VideoItem? = null

    /**
     * -1 when no playlist was passed; it is handed to the storage query in setupNextVideo as
     * given.
     */
    private var videoPlaylistId: Int = -1
    private var videoIsFromFavorites: Boolean = false
    private var videoIsFromSeries: Boolean = false

    private var videoId: Int = 0

    /**
     * Set in onResume and cleared in onPause, so the asynchronous fetch callback and the heartbeat
     * timer can tell whether the screen is still in front.
     */
    private var isActive: Boolean = false

    /**
     * Drives the once-per-second check that shows or hides the next-episode preview; cancelled in
     * onPause.
     */
    private val secondTimer = GeneralPurposeMillisecondsTimer()

    /**
     * Serves both the launch intent extras and a saved Bundle, which share the same keys; a
     * missing video id keeps the current value and the other fields fall back to -1 or false.
     */
    private fun restoreInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            videoId = getInt(EXTRA_VIDEO_ID, videoId)
            videoItem = kidsStorage.getVideoById(videoId)
            videoPlaylistId = getInt(EXTRA_PLAYLIST_ID, -1)
            videoIsFromFavorites = getBoolean(EXTRA_FAVORITE, false)
            videoIsFromSeries = getBoolean(EXTRA_IS_SERIES, false)
        }
    }

    /**
     * The activity finishes at once when the id names no stored video, so every later callback can
     * rely on videoItem having been set at least once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        restoreInstanceState(intent?.extras)
        val item = kidsStorage.getVideoById(videoId)
        if (item == null) {
            finish()
            return
        } else {
            videoItem = item
        }
        closeButtonView.setOnClickListener { finish() }
        // The close button appears and disappears together with the player controls, since the
        // listener passes the controller's visibility value straight to it.
        videoView.setControllerVisibilityListener(PlayerControlView.VisibilityListener {
            closeButtonView.visibility = it
        })
    }

    override fun onDestroy() {
        // Clears the name that createPlayer registered as the active video.
        LorveTiaKidsApplication.instance.setActiveVideo("")
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putInt(EXTRA_VIDEO_ID, videoId)
            putInt(EXTRA_PLAYLIST_ID, videoPlaylistId)
            putBoolean(EXTRA_FAVORITE, videoIsFromFavorites)
            putBoolean(EXTRA_IS_SERIES, videoIsFromSeries)
        }
    }

    override fun onStart() {
        super.onStart()
        title = videoItem?.name ?: ""
    }

    /**
     * Each resume fetches the item again, so metadata and the stream URL are fresh after the app
     * returns from the background.
     */
    override fun onResume() {
        super.onResume()
        isActive = true
        videoItem?.let { loadAndStartVideo(it) }
    }

    /**
     * Finishes the activity without a connection rather than showing an empty player; this path is
     * also used when the next-episode preview is tapped.
     */
    private fun loadAndStartVideo(item: VideoItem) {
        if (!hasInternetConnection()) {
            finish()
            return
        }
        progressView.show()
        kidsApi.fetchVideoItem(item.id) { success, json ->
            progressView.hide()
            // A fetch that ends after onPause starts no heartbeat; onResume fetches again.
            if (isActive) listener.scheduleHeartBeat()
            // On a failed fetch or empty JSON the stored item is used unchanged; otherwise its
            // attributes are copied into a fresh item and the fetched ones merged over them.
            val videoItem: VideoItem
            if (success && json != null) {
                val attributes = json.toMap()
                videoItem = VideoItem().applyAttributes(item.attributes).mergeAttributes(attributes)
            } else {
                videoItem = item
            }
            // The ready event is sent even when the activity has paused meanwhile; only building
            // the player waits for isActive.
            kidsTracking.trackVideoReady(videoItem)
            if (isActive) {
                onVideoUrlReceived(videoItem)
            }
            this.videoItem = videoItem
            // The saved state names the video shown now, e.g. the next episode after a tap.
            videoId = videoItem.id
            // The next episode depends on the item just fetched, so it is looked up again after
            // every fetch.
            setupNextVideo()
        }
    }

    /**
     * The player is only stopped here; it is kept until onStop, where releasePlayer saves progress
     * and frees it.
     */
    override fun onPause() {
        super.onPause()
        isActive = false
        val player = videoView.player
        player?.stop()
        listener.cancelHeartBeat()
        secondTimer.cancelTimer()
    }

    /**
     * The position is read after super.onBackPressed, which starts finishing; the player is
     * released only later, in onStop, so it can still report where playback stopped.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        kidsTracking.trackVideoComplete(videoItem, getVideoPositionInSeconds())
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    /**
     * A missing URL ends the activity, since there is nothing to play.
     */
    private fun onVideoUrlReceived(videoItem: VideoItem?) {
        val url = videoItem?.bestVersionUrl
        if (videoView.player != null && url != null && url == videoUrl) {
            return
        }
        if (url == null) {
            finish()
            return
        }
        val widevineUrl = videoItem?.widevineUrl
        // The old player's progress is saved under its own video before the fetched one becomes
        // current, so createPlayer names and resumes the video that it plays.
        releasePlayer()
        this.videoItem = videoItem
        videoView.player = createPlayer(url, widevineUrl)
    }

    /**
     * Saves progress for the video still current, then detaches the player from the view,
     * unregisters the observer and releases it; with no player it only clears the view.
     */
    private fun releasePlayer() {
        val player = videoView.player
        player?.apply {
            videoItem?.let { currentVideo ->
                try {
                    // Converts milliseconds to seconds and stores the percent watched, e.g. 30,000
                    // ms of 120,000 ms saves 30 s and 25%.
                    val videoProgressionInSeconds = currentPosition.toFloat() / 1_000
                    val videoDurationInSeconds = duration.toFloat() / 1_000
                    // A duration of one second or less, including an unknown duration, skips
                    // saving so no division by a tiny or meaningless length happens.
                    if (videoDurationInSeconds > 1) {
                        kidsPreferences.savePlaybackAndProgressPosition(
                            currentVideo.crn,
                            videoProgressionInSeconds,
                            videoProgressionInSeconds / videoDurationInSeconds * 100
                        )
                    }
                } catch (_: Exception) {
                    // Progress is not saved if the player cannot report its position
                }
            }
        }
        videoView.player = null
        player?.removeListener(listener)
        player?.release()
    }

    /**
     * Builds an adaptive-bitrate player that starts as soon as it is ready, resumes the saved
     * position and, outside favorites, starts the preview check.
     */
    private fun createPlayer(url: String, widevineUrl: String?): SimpleExoPlayer {
        val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(this, adaptiveTrackSelectionFactory)
        val builder: SimpleExoPlayer.Builder = SimpleExoPlayer.Builder(this)
        builder.setTrackSelector(trackSelector)
        val player = builder.build()
        player.addListener(listener)
        val videoUri = Uri.parse(url)
        val mediaSource = buildMediaSource(videoUri, "", widevineUrl)
        player.setMediaSource(mediaSource)
        player.prepare()
        player.playWhenReady = true
        videoItem?.let {
            LorveTiaKidsApplication.instance.setActiveVideo(it.name)
            try {
                val (lastVideoPositionInSeconds, lastVideoProgress) = kidsPreferences.readPlaybackPositionAndProgress(it.crn)
                // A video saved as fully watched restarts from the beginning; e.g. 90 s at 100%
                // starts at 0, while 42.7 s at 60% seeks to 42,000 ms because the seconds are
                // truncated before scaling.
                val resumePositionInSeconds = if (lastVideoProgress >= 100f) {
                    0f
                } else {
                    lastVideoPositionInSeconds
                }
                if (resumePositionInSeconds > 0) {
                    player.seekTo(resumePositionInSeconds.toLong() * 1_000)
                }
            } catch (_: Exception) {
                // Playback starts from the beginning if the saved position cannot be read
            }
        }
        // Favorites never show a next episode, so no preview check runs for them.
        if (!videoIsFromFavorites)
            secondTimer.startTimer(
                {
                    videoView.player?.apply {
                        // While the preview is hidden it appears at the item's endsAt mark, or
                        // when playback ends if endsAt is not set.
                        if (previewNextEpisodeLayout.visibility != View.VISIBLE) {
                            videoItem?.let { curVideo ->
                                showNextVideoPreview(
                                    if (curVideo.endsAt > 0)
                                        (currentPosition >= (curVideo.endsAt * 1000))
                                    else
                                        playbackState == Player.STATE_ENDED
                                )
                            }
                        } else {
                            // Once shown, it hides only when the position falls more than two
                            // seconds before endsAt, e.g. with endsAt 300 it appears at 300,000 ms
                            // and hides below 298,000 ms, so small jitter around the mark does not
                            // make it flicker.
                            videoItem?.let { curVideo ->
                                showNextVideoPreview(
                                    !if (curVideo.endsAt > 0)
                                        (currentPosition < ((curVideo.endsAt - 2) * 1000))
                                    else
                                        playbackState != Player.STATE_ENDED
                                )
                            }
                        }

                    }
                }, 1_000, 1_000
            )
        return player
    }

    /**
     * The stream type is inferred from the URI alone since the override extension is empty; DASH
     * with a licence URL goes through Widevine, and any type not listed throws.
     */
    private fun buildMediaSource(uri: Uri, overrideExtension: String, widevineURL: String?): MediaSource {
        val type = Util.inferContentType(uri, overrideExtension)
        return when (type) {
            C.TYPE_DASH -> {
                if (!widevineURL.isNullOrEmpty()) {
                    // The chunk data source reports transfers to a bandwidth meter that keeps its
                    // estimate across network type changes, which feeds adaptive track selection.
                    val chunkSourceFactory = DefaultDashChunkSource.Factory(
                        DefaultHttpDataSource.Factory()
                            .setUserAgent("ExoPlayer-Drm")
                            .setTransferListener(
                                DefaultBandwidthMeter.Builder(this)
                                    .setResetOnNetworkTypeChange(false)
                                    .build()
                            )
                    )
                    val manifestDataSourceFactory = DefaultHttpDataSource.Factory()
                        .setUserAgent("ExoPlayer-Drm")

                    val dashMediaSourceFactory = DashMediaSource.Factory(
                        chunkSourceFactory,
                        manifestDataSourceFactory
                    )
                    dashMediaSourceFactory.createMediaSource(
                        MediaItem.Builder().setUri(uri)
                            .setDrmUuid(C.WIDEVINE_UUID)
                            .setDrmLicenseUri(widevineURL)
                            .setMimeType(MimeTypes.APPLICATION_MPD)
                            .setTag(null)
                            .build()
                    )
                } else {
                    DashMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(DashManifestParser())
                        .createMediaSource(MediaItem.fromUri(uri))
                }
            }
            C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory)
                .setManifestParser(SsManifestParser())
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
                .setPlaylistParserFactory(DefaultHlsPlaylistParserFactory())
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
            else -> {
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    /**
     * Wraps the HTTP factory in DefaultDataSourceFactory so local and content URIs can be read
     * too.
     */
    private fun buildDataSourceFactory(): DataSource.Factory {
        return DefaultDataSourceFactory(this, buildHttpDataSourceFactory())
    }

    private fun buildHttpDataSourceFactory(): HttpDataSource.Factory {
        return DefaultHttpDataSource.Factory().setUserAgent(
            Util.getUserAgent(
                this,
                getString(R.string.app_name)
            )
        )
    }

    /**
     * Every exit, including the early ones from onCreate and loadAndStartVideo, uses the fade
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, 0)
    }

    /**
     * Tracks the observer's own view of playback so tracking fires only on real transitions, not
     * on each repeated player callback.
     */
    enum class PlaybackState {
        INITIAL, PLAYING, PAUSED, COMPLETED
    }

    /**
     * One observer serves the activity for its whole life; createPlayer attaches it to each new
     * player and releasePlayer detaches it.
     */
    val listener = VideoObserver(this)

    inner class VideoObserver(private val videoActivity: VideoActivity) : Player.Listener {

        private var timer: Timer = Timer()

        private val tag: String
            get() = VideoObserver::class.java.simpleName

        // The first change to PLAYING sends a start event and sets trackedStart; after that PAUSED
        // and COMPLETED send pause and PLAYING sends resume, and a change to INITIAL sends
        // nothing.
        private var ourPlaybackState: PlaybackState by Delegates.observable(INITIAL) { _, oldValue, newValue ->
            if (oldValue != newValue) {
                if (trackedStart) {
                    when (newValue) {
                        PAUSED, COMPLETED -> kidsTracking.trackVideoPause(videoItem, getVideoPositionInSeconds())
                        PLAYING -> kidsTracking.trackVideoResume(videoItem, getVideoPositionInSeconds())
                        else -> {}
                    }
                } else {
                    when (newValue) {
                        PLAYING -> {
                            trackedStart = true
                            kidsTracking.trackVideoStart(videoItem)
                        }
                        else -> {}
                    }
                }
            }
        }

        // Stores the known duration on the current item first, so later tracking events carry it.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            videoView.player?.apply {
                if (duration > 0)
                    videoItem?.duration = duration.toInt()
            }

            when {

                playbackState == Player.STATE_ENDED -> {
                    cancelHeartBeat()
                    ourPlaybackState = COMPLETED
                    kidsTracking.trackVideoComplete(videoItem, getVideoPositionInSeconds())

                }
                (playbackState == Player.STATE_BUFFERING) || (!playWhenReady && (playbackState == Player.STATE_READY)) -> {
                    cancelHeartBeat()
                    ourPlaybackState = PAUSED
                }
                (playWhenReady && playbackState == Player.STATE_READY) -> {
                    ourPlaybackState = PLAYING
                    scheduleHeartBeat()
                }
            }
            val stateName = when (playbackState) {
                Player.STATE_BUFFERING -> "BUFFERING"
                Player.STATE_READY -> "READY"
                Player.STATE_ENDED -> "ENDED"
                Player.STATE_IDLE -> "IDLE"
                else -> "UNKNOWN"
            }
            Log.d(tag, "onPlayerStateChanged playWhenReady: $playWhenReady playbackState: $stateName")
        }

        // Every error is tracked with the position; only DRM failures also tell the user with a
        // toast, other errors are tracked without a message.
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            cancelHeartBeat()
            kidsTracking.trackVideoError(videoItem, getVideoPositionInSeconds(), format(error))

            when (error.errorCode) {
                PlaybackException.ERROR_CODE_DRM_UNSPECIFIED,
                PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED,
                PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED,
                PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR,
                PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED,
                PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION,
                PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR,
                PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED,
                PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED
                -> {
                    Toast.makeText(videoActivity, R.string.toast_video_unavailable, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Joins code, code name and message with spaces for the tracking call.
        private fun format(exception: PlaybackException): String {
            return String.format("%s %s %s", exception.errorCode, exception.errorCodeName, exception.message)
        }

        // Runs on the Timer's background thread, so the progress event is posted to the UI thread
        // where the player is read.
        fun onHeartBeat() {
            if (!isActive) return
            runOnUiThread { trackRange() }
        }

        var trackedStart: Boolean = false

        // A cancelled java.util.Timer cannot take new tasks, so each schedule cancels the old one
        // and creates a fresh Timer; the first beat fires after ten seconds, then every ten
        // seconds.
        fun scheduleHeartBeat() {
            cancelHeartBeat()
            timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    onHeartBeat()
                }
            }, 10_000L, 10_000L)
        }

        fun cancelHeartBeat() {
            timer.cancel()
        }

        private fun trackRange() {
            kidsTracking.trackProgress(videoItem, getVideoPositionInSeconds())
        }
    }

    /**
     * Whole seconds by integer division, e.g. 12,999 ms gives 12; with no player it reports 0.
     */
    private fun getVideoPositionInSeconds(): Long {
        return (videoView.player?.currentPosition ?: 0L) / 1000
    }

    /**
     * Only series playback with a positive episode number gets a next item; playlists with fewer
     * than two videos get none.
     */
    private fun setNextVideoId(allVideos: Array<VideoItem>?, curVideo: VideoItem?) {
        nextVideoItem = null
        if (allVideos == null || curVideo == null || !videoIsFromSeries || curVideo.episodeNumber <= 0) return
        // Episodes are ordered by number, e.g. numbers 1, 2, 3 with the current item at number 2
        // give number 3 as next.
        val sortedVideos = allVideos.sortedBy { it.episodeNumber }
        val lastItemIndex = sortedVideos.size - 2
        if (lastItemIndex < 0) return
        for (index in sortedVideos.indices) {
            val item = sortedVideos[index]
            if (item.id == curVideo.id) {
                val nextIndex = index + 1
                // The next item is looked up again in storage by id, so it stays null when storage
                // has no such video.
                nextVideoItem = kidsStorage.getVideoById(sortedVideos[nextIndex].id)
                break
            }
            // The loop stops at the second-to-last entry, so the last episode never gets a next
            // one and nextIndex always stays inside the list.
            if (index == lastItemIndex) break
        }
    }

    /**
     * Hides any preview from the previous video before the next one is chosen.
     */
    private fun setupNextVideo() {
        showNextVideoPreview(false)
        if (videoIsFromFavorites) {
            nextVideoItem = null
            return
        }
        // The query narrows by playlist, series (0 when the item has none) and the age rating set
        // in preferences.
        val playlist =
            kidsStorage.getPlaylistVideosFilteredUnsorted(
                videoPlaylistId,
                videoItem?.seriesId ?: 0,
                kidsPreferences.currentFskAge(),
                videoIsFromFavorites
            )
        setNextVideoId(playlist, videoItem)
        nextVideoItem?.let {
            val uri = Uri.parse(it.thumbnailUrl)
            loadImage(previewNextEpisodeImage.context, uri, previewNextEpisodeImage)
            // The click handler reads nextVideoItem when tapped, so it starts whichever episode
            // was chosen last.
            previewNextEpisodeLayout.setOnClickListener { nextVideoItem?.let { next -> loadAndStartVideo(next) } }
        }
    }

    /**
     * Showing only takes effect when a next item exists; otherwise the preview stays gone.
     */
    private fun showNextVideoPreview(show: Boolean) {
        if (show) {
            previewNextEpisodeLayout.visibility = if (nextVideoItem != null) View.VISIBLE else View.GONE
        } else {
            previewNextEpisodeLayout.visibility = View.GONE
        }
    }

    companion object {
        /**
         * These keys name both the intent extras from buildIntent and the saved-state entries, so
         * restoreInstanceState can read either.
         */
        private const val EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID"
        private const val EXTRA_PLAYLIST_ID = "EXTRA_PLAYLIST_ID"
        private const val EXTRA_FAVORITE = "EXTRA_FAVORITE"
        private const val EXTRA_IS_SERIES = "EXTRA_IS_SERIES"

        /**
         * Builds the launch intent with every value restoreInstanceState reads on start.
         */
        fun buildIntent(context: Context, item: VideoItem, playlistId: Int, isSeries: Boolean, isFavorite: Boolean): Intent {
            return Intent(
                context,
                VideoActivity::class.java
            ).apply {
                putExtra(EXTRA_VIDEO_ID, item.id)
                putExtra(EXTRA_PLAYLIST_ID, playlistId)
                putExtra(EXTRA_FAVORITE, isFavorite)
                putExtra(EXTRA_IS_SERIES, isSeries)
            }
        }
    }
}
