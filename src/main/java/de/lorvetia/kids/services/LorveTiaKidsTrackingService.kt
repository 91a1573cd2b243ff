/*
 * Sends video playback and page-visit events to Firebase Analytics, honouring the opt-out flag
 * kept by the preferences service. That service is fetched lazily from the ServiceContainer by
 * name, but the init block reads it at once, so it must be registered before this service is
 * constructed. Each video event builds its parameters through putVideoItem, adds event-specific
 * fields and passes the bundle to track, which drops the event when opted out. setActive updates
 * both the stored flag and Firebase's collection setting.
 */
package de.lorvetia.kids.services

import android.os.Bundle
import android.util.Log
import com.fenronia.services.IAppService
import com.fenronia.services.ServiceContainer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import de.lorvetia.kids.model.VideoItem

class LorveTiaKidsTrackingService(val services: ServiceContainer) : IAppService {
    override val name = SERVICE_NAME

    private val preferences: LorveTiaKidsPreferencesService
            by lazy { services[LorveTiaKidsPreferencesService.SERVICE_NAME] as LorveTiaKidsPreferencesService }

    private val analytics = FirebaseAnalytics.getInstance(services.application)

    init {
        // Aligns Firebase collection with the persisted opt-out at construction time.
        analytics.setAnalyticsCollectionEnabled(!preferences.isTrackingOptedOut)
    }

    /**
     * The setter persists the flag and toggles collection together, so both change at once when
     * set through here.
     */
    private var isOptedOut: Boolean
        get() = preferences.isTrackingOptedOut
        set(value) {
            preferences.isTrackingOptedOut = value
            analytics.setAnalyticsCollectionEnabled(!value)
        }

    fun isActive(): Boolean = !isOptedOut
    fun setActive(value: Boolean) {
        isOptedOut = !value
    }

    /**
     * Opt-out is checked per event as well as through the collection setting. Before sending, it
     * logs the event name and every bundle key with its value.
     */
    private fun track(eventName: String, parameters: Bundle) {
        if (isOptedOut) return
        Log.d("analytics", "track $eventName")
        Log.d("analytics", "bundle: ${parameters.keySet()?.associateWith{parameters[it]} ?: "N/A"}")
        analytics.logEvent(eventName, parameters)
    }

    fun trackVideoReady(video: VideoItem?) = track(
            EVENT_VIDEO_READY,
            video.putVideoItem(ParametersBuilder()).bundle
    )

    fun trackVideoStart(video: VideoItem?) = track(
            EVENT_VIDEO_START,
            video.putVideoItem(ParametersBuilder()).bundle
    )

    fun trackVideoPause(video: VideoItem?, currentTimeInSeconds: Long) = track(
            EVENT_VIDEO_PAUSE,
            video.putVideoItem(ParametersBuilder(), currentTimeInSeconds).bundle
    )

    fun trackVideoResume(video: VideoItem?, currentTimeInSeconds: Long) = track(
            EVENT_VIDEO_RESUME,
            video.putVideoItem(ParametersBuilder(), currentTimeInSeconds).bundle
    )

    /**
     * Adds a fixed video_view_time of 10 only when a video is present; a null video sends the
     * event with an empty bundle.
     */
    fun trackProgress(video: VideoItem?, currentTimeInSeconds: Long) {
        val parameters = video.putVideoItem(ParametersBuilder(), currentTimeInSeconds)
        if (video != null) {
            parameters.param(key = "video_view_time", value = 10L)
        }
        track(EVENT_VIDEO_PROGRESS, parameters.bundle)
    }

    fun trackVideoSeek(video: VideoItem?, currentTimeInSeconds: Long) = track(
            EVENT_VIDEO_SEEK,
            video.putVideoItem(ParametersBuilder(), currentTimeInSeconds).bundle
    )

    fun trackVideoComplete(video: VideoItem?, currentTimeInSeconds: Long) = track(
            EVENT_VIDEO_COMPLETE,
            video.putVideoItem(ParametersBuilder(), currentTimeInSeconds).bundle
    )

    /**
     * The error parameter is added even when video is null, so the bundle then holds only the
     * error.
     */
    fun trackVideoError(video: VideoItem?, currentTimeInSeconds: Long, error: String) {
        val parameters = video.putVideoItem(ParametersBuilder(), currentTimeInSeconds)
        parameters.param(key = "error", value = error)
        track(EVENT_VIDEO_ERROR, parameters.bundle)
    }

    /**
     * Returns the same builder and adds nothing for a null video. The fixed platform and product
     * fields come first, then the video's metadata. video_serie is added only when seriesTitle is
     * non-null.
     */
    fun VideoItem?.putVideoItem(parametersBuilder: ParametersBuilder, currentTimeInSeconds: Long? = null): ParametersBuilder {
        val video = this
        if (video != null) {
            parametersBuilder.apply {
                param(key = "platform", value = "mobile_kids_android_app")
                param(key = "platform_version", value = "2.3.2")
                param(key = "product", value = "mediathek")
                param(key = "video_source", value = "vod")
                param(key = "video_provider", value = "kidsapp")
                param(key = "video_duration", value = video.durationInSeconds.toLong())
                param(key = "video_crn", value = video.crn)
                param(key = "video_title", value = video.name)
                param(key = "video_content_rating", value = video.contentRating)
                video.seriesTitle?.let { param("video_serie", it) }
                param(key = "video_genre", value = video.genre)
            }
            // video_percent divides by the duration raised to at least the current time and at
            // least 1, so for non-negative times it stays within 0–100 and never divides by zero.
            // Duration 200 and time 50 gives 25; time 250 gives 100; duration 0 and time 0 gives
            // 0.
            if (currentTimeInSeconds != null) {
                parametersBuilder.param(key = "video_current_time", value = currentTimeInSeconds)
                parametersBuilder.param(key = "video_percent", value = 100 * currentTimeInSeconds / video.durationInSeconds.coerceAtLeast(currentTimeInSeconds.toInt())
                        .coerceAtLeast(1))
            }
        }
        return parametersBuilder
    }

    /**
     * Repeats the fixed platform fields of putVideoItem and reports a constant 10 seconds per call
     * together with the page title.
     */
    fun trackVisitDuration(pageTitle: String) {
        val parameters = ParametersBuilder().apply {
            param(key = "platform", value = "mobile_kids_android_app")
            param(key = "platform_version", value = "2.3.2")
            param(key = "product", value = "mediathek")
            param(key = "page_seconds_view", value = 10L)
            param(key = "page_title", value = pageTitle)
        }
        track(EVENT_VISIT_DURATION, parameters.bundle)
    }

    /**
     * Event names are sent to Firebase exactly as written here.
     */
    companion object {
        const val SERVICE_NAME = "LorveTiaKidsTrackingService"

        private const val EVENT_VIDEO_READY = "video_ready"
        private const val EVENT_VIDEO_START = "video_start"
        private const val EVENT_VIDEO_PAUSE = "video_pause"
        private const val EVENT_VIDEO_RESUME = "video_resume"
        private const val EVENT_VIDEO_PROGRESS = "video_progress"
        private const val EVENT_VIDEO_SEEK = "video_seek"
        private const val EVENT_VIDEO_COMPLETE = "video_complete"
        private const val EVENT_VIDEO_ERROR = "video_error"
        private const val EVENT_VISIT_DURATION = "visit_duration"
    }
}
