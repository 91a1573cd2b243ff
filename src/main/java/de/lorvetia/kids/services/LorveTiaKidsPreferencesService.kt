/*
 * Keeps settings and playback state in two private SharedPreferences files: "common" for the
 * install id, FSK age, PIN, dataset timestamp, current video, tracking opt-out and onboarding
 * flag, and "recent" for per-crn playback positions and notification bookkeeping. Several
 * accessors double as setters: a null argument reads the stored value, a non-null one writes it
 * and returns it. Writes use apply(), so they reach disk asynchronously but are visible to later
 * reads in the same process. Some reads have side effects: reading the current video clears it by
 * default, notificationWasSeen records unknown ids, and the onboarding flag sets itself on first
 * read.
 */
package de.lorvetia.kids.services

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.fenronia.services.IAppService
import com.fenronia.services.ServiceContainer
import de.lorvetia.kids.model.VideoItemBaseInfo
import java.util.Date
import java.util.UUID

class LorveTiaKidsPreferencesService(val services: ServiceContainer) : IAppService {
    override val name = SERVICE_NAME

    /**
     * Looked up from the application on every access rather than cached.
     */
    private val sharedPreferences: SharedPreferences
        get() = services.application.getSharedPreferences("common", Context.MODE_PRIVATE)

    private val sharedPreferencesRecent: SharedPreferences
        get() = services.application.getSharedPreferences("recent", Context.MODE_PRIVATE)

    /**
     * Creates a random UUID on the first call, or when the stored value is empty, and persists it,
     * so later calls return the same id.
     */
    fun getInstallId(): String {
        val prefs = sharedPreferences
        var installId = prefs.getString("install_id", null)
        if (installId.isNullOrEmpty()) {
            installId = UUID.randomUUID().toString()
            prefs.edit {
                putString("install_id", installId)
            }
        }
        return installId
    }

    /**
     * Returns -1 when no age has been stored yet.
     */
    fun currentFskAge(updateValue: Int? = null): Int {
        val prefs = sharedPreferences
        if (updateValue == null) return prefs.getInt("current_fsk_age", -1)
        prefs.edit { putInt("current_fsk_age", updateValue) }
        return updateValue
    }

    /**
     * An unset PIN reads as an empty string.
     */
    fun currentPin(updateValue: String? = null): String {
        val prefs = sharedPreferences
        if (updateValue == null) return prefs.getString("current_pin", "") ?: ""
        prefs.edit { putString("current_pin", updateValue) }
        return updateValue
    }

    fun datasetUpdatedAt(updateValue: String? = null): String {
        val prefs = sharedPreferences
        if (updateValue == null) return prefs.getString("dataset_updated_at", "") ?: ""
        prefs.edit { putString("dataset_updated_at", updateValue) }
        return updateValue
    }

    /**
     * Writes all five fields in one edit, so the current-video record is replaced as a whole.
     */
    private fun saveCurrentVideoInformation(prefs: SharedPreferences, videoItemBaseInfo: VideoItemBaseInfo) {
        prefs.edit()
            .putString("curvid_tabTitle", videoItemBaseInfo.tabTitle)
            .putInt("curvid_id", videoItemBaseInfo.id)
            .putInt("curvid_ser_id", videoItemBaseInfo.seriesId)
            .putInt("curvid_playlist_id", videoItemBaseInfo.playlistId)
            .putBoolean("curvid_started_from_fav", videoItemBaseInfo.favorite)
            .apply()
    }

    fun saveCurrentVideoInformation(videoItemBaseInfo: VideoItemBaseInfo) {
        saveCurrentVideoInformation(sharedPreferences, videoItemBaseInfo)
    }

    /**
     * Returns zeros and an empty title when nothing is saved. By default it then overwrites the
     * record with that empty record, so a second call returns the defaults.
     */
    fun getCurrentVideoInformation(clearPrefsAfterReading: Boolean = true): VideoItemBaseInfo {
        val prefs = sharedPreferences
        val tabTitle = prefs.getString("curvid_tabTitle", "") ?: ""
        val id = prefs.getInt("curvid_id", 0)
        val seriesId = prefs.getInt("curvid_ser_id", 0)
        val playlistId = prefs.getInt("curvid_playlist_id", 0)
        val favorite = prefs.getBoolean("curvid_started_from_fav", false)
        val result = VideoItemBaseInfo(tabTitle, id, seriesId, playlistId, favorite)

        if (clearPrefsAfterReading)
            saveCurrentVideoInformation(prefs, VideoItemBaseInfo("", 0, 0, 0, false))

        return result
    }

    /**
     * Keys are prefixed with the crn: crn "abc" gives "abc.positionSec". Negative positions are
     * stored as 0 and percentages above 100 as 100, while percentages below 0 are kept. The key
     * spellings must stay identical to those read in readPlaybackPositionAndProgress.
     */
    fun savePlaybackAndProgressPosition(crn: String, positionSec: Float, progressPercent: Float) {
        sharedPreferencesRecent.edit()
            .putFloat("$crn.positionSec", if (positionSec < 0) 0f else positionSec)
            .putFloat("$crn.progessPercent", if (progressPercent > 100) 100f else progressPercent)
            .apply()
    }

    /**
     * When nothing is stored this yields Date(0), the epoch.
     */
    fun getLastNotificationRequestTime(): Date = Date(
        sharedPreferencesRecent.getLong("msg.LastFetchTime", 0)
    )

    fun saveLastNotificationRequestTime(date: Date) {
        sharedPreferencesRecent.edit()
            .putLong("msg.LastFetchTime", date.time)
            .apply()
    }

    fun clearLastNotificationRequestTime() {
        sharedPreferencesRecent.edit()
            .remove("msg.LastFetchTime")
            .apply()
    }

    /**
     * With markAsSeen true it stores 1 and returns true. Otherwise it returns whether the stored
     * flag equals 1, and an id with no entry yet is reported as unseen.
     */
    fun notificationWasSeen(id: Int, markAsSeen: Boolean = false): Boolean {
        val wasSeenKey = "msg.$id" + ".wasSeen"
        val prefs = sharedPreferencesRecent
        if (markAsSeen) {
            prefs.edit().putInt(wasSeenKey, 1).apply()
            return true
        }

        if (prefs.contains(wasSeenKey)) {
            return prefs.getInt(wasSeenKey, 0) == 1
        }

        // as long as a message has not been seen,
        // it's immediately stored as '.wasSeen' == 0
        prefs.edit().putInt(wasSeenKey, 0).apply()

        return false
    }

    /**
     * Missing keys read as 0. The catch returns (0, 0) if getFloat throws, for example when a key
     * holds a value of another type.
     */
    fun readPlaybackPositionAndProgress(crn: String): Pair<Float, Float> {
        val prefs = sharedPreferencesRecent
        return try {
            prefs.getFloat("$crn.positionSec", 0f) to prefs.getFloat("$crn.progessPercent", 0f)
        } catch (ex: Exception) {
            0f to 0f
        }
    }

    /**
     * Defaults to false, so tracking stays on until the user opts out.
     */
    var isTrackingOptedOut: Boolean
        get() = sharedPreferences.getBoolean(PREF_OPT_OUT, false)
        set(value) = sharedPreferences.edit().putBoolean(PREF_OPT_OUT, value).apply()

    /**
     * Reading this marks the screen as seen: the first read returns false and every later read
     * returns true.
     */
    val userHasSeenOnboardingScreen: Boolean
        get() {
            val prefs = sharedPreferences
            val result = prefs.getBoolean(PREF_USER_HAS_SEEN_ONBOARDING_SCREEN, false)
            prefs.edit()
                .putBoolean(PREF_USER_HAS_SEEN_ONBOARDING_SCREEN, true)
                .apply()
            return result
        }

    /**
     * SERVICE_NAME is the key under which other services look this one up in the ServiceContainer.
     */
    companion object {
        const val SERVICE_NAME = "LorveTiaKidsPreferencesService"

        const val PREF_OPT_OUT = "opted_out"
        const val PREF_USER_HAS_SEEN_ONBOARDING_SCREEN = "user_has_seen_onboarding_screen"
    }
}
