/*
 * Wraps a video document's attribute map so that each property reads and writes one key through a
 * delegate, and some properties supply a fallback when the key is absent. Derived values are
 * worked out on every read and are not cached: the genre label, the preferred stream URL, the
 * Widevine URL and a resized thumbnail URL. Keys prefixed app_internal_ keep app-side state in the
 * same map as the document's own data. The two playback fields are plain object fields and are
 * never written to the map.
 */
package de.lorvetia.kids.model

import android.util.Log
import com.fenronia.extensions.dynamicInt
import com.fenronia.extensions.dynamicString
import de.lorvetia.kids.model.helper.AttributeManager
import de.lorvetia.kids.model.helper.Thumbnail
import de.lorvetia.kids.model.helper.filterMaps
import de.lorvetia.kids.model.helper.getList
import de.lorvetia.kids.model.helper.getMap
import de.lorvetia.kids.model.helper.getString
import de.lorvetia.kids.services.DocTypes
import java.util.regex.Pattern

class VideoItem : AttributeManager<VideoItem>(DOCUMENT_TYPE) {

    var id: Int by dynamicInt({ attributes }, "id")
    var name: String by dynamicString({ attributes }, "title")
    var crn: String by dynamicString({ attributes }, "crn")

    var episodeNumber: Int by dynamicInt({ attributes }, "episodeNumber") { -1 }
    var seasonNumber: Int by dynamicInt({ attributes }, "seasonNumber") { -1 }

    val thumbnailUrl: String? by Thumbnail(attributes)

    var duration: Int by dynamicInt({ attributes }, "duration")
    /**
     * Integer division truncates, so 1999 ms reads as 1 s. The setter multiplies, so writing 1
     * stores 1000, and any sub-second remainder is lost on a round trip.
     */
    var durationInSeconds: Int
        get() = duration / 1000
        set(value) {
            duration = value * 1000
        }

    var minAge: Int by dynamicInt({ attributes }, "ageRecommendation") { -1 }

    var officialFskText: String by dynamicString({ attributes }, "fsk") { "" }
    val fsk: Int get() = minAge

    val contentRating: String by dynamicString({ attributes }, "contentRating")

    val endsAt: Int by dynamicInt({ attributes }, "endsAt") { 0 }

    val description: String by dynamicString({ attributes }, "description") { "" }
    val subtitle: String by dynamicString({ attributes }, "subtitle") { "" }

    var seriesId: Int by dynamicInt({ attributes }, "app_internal_seriesId")

    var fetchedIndex: Int by dynamicInt({ attributes }, "app_internal_fetchedIndex")

    var fetchedAt: String by dynamicString({ attributes }, "app_internal_fetchedAt")

    // This is non-blank if the user favoured this item
    var favouredAt: String by dynamicString({ attributes }, "app_internal_favouredAt")

    var schedulingStart: String by dynamicString({ attributes }, "schedulingStart")
    var schedulingEnd: String by dynamicString({ attributes }, "schedulingEnd")

    /**
     * This field and the playback percentage below live only on this object and are not stored in
     * attributes.
     */
    var playbackPositionSec: Float = 0F

    var playbackProgressPercent: Float = 0f

    val seriesTitle: String? get() = attributes.getMap("serie")?.getString("title")

    /**
     * Prefers the first genre that has a parent map and yields "child - parent", e.g. name
     * Cartoons with parent name Animation gives "Cartoons - Animation". A genre whose combined
     * text is blank is skipped. If no genre qualifies, it falls back to the first genre that has a
     * name, and to "" when there are no genres.
     */
    val genre: String
        get() = attributes.getList("genres")
            ?.filterMaps()
            ?.let { genres ->
                genres.asSequence()
                    .mapNotNull { genre ->
                        genre.getMap(GENRE_PARENT)?.let { parent ->
                            sequenceOf(
                                genre.getString(GENRE_NAME),
                                parent.getString(GENRE_NAME)
                            )
                                .filterNotNull()
                                .joinToString(" - ")
                                .takeIf { s -> s.isNotBlank() }
                        }
                    }
                    .firstOrNull()
                    ?: genres.asSequence()
                        .mapNotNull { genre -> genre.getString(GENRE_NAME) }
                        .firstOrNull()
            }
            ?: ""

    val isFavourite: Boolean get() = favouredAt.isNotBlank()

    companion object {
        const val KEY_ID = "id"
        val DOCUMENT_TYPE = DocTypes.VIDEOITEM.type

        const val GENRE_NAME = "name"
        const val GENRE_PARENT = "parent"

        private fun parseFskLabel(s: String): Int = fskPattern.matcher(s)
            .takeIf { it.find() }
            ?.group(2)
            ?.toInt()
            ?: -1

        private val fskPattern = (Pattern.compile("(.*?)(\\d+)(.*)"))
    }



    /**
     * Both values are computed lazily on first access. A width that is not an Int reads as 0, and
     * a url that is not a String reads as "".
     */
    class UrlVersion(val attributes: Map<*, *>) {
        val width: Int by lazy { (attributes["width"] as? Int) ?: 0 }
        val url: String by lazy { (attributes["url"] as? String) ?: "" }
    }

    /**
     * Reads only the first edition and pairs each URL's type with its src, dropping entries that
     * lack either. In toMap a later duplicate type overwrites an earlier one. The sequence is
     * lazy, so logging stops at the first type that has a URL, and the result is null when none of
     * the three types is present.
     */
    val bestVersionUrl: String?
        get() = attributes.getMap("video")?.getList("editions")?.filterMaps()?.firstOrNull()
            ?.getList("videoUrls")?.filterMaps()
            ?.mapNotNull { url ->
                url.getString("type")?.let { type ->
                    url.getString("src")?.let { src -> type to src }
                }
            }
            ?.toMap()
            ?.let { typedUrls ->
                // Known formats in order of preference; the first one with a URL wins
                sequenceOf("application/dash+xml", "application/x-mpegURL", "video/mp4")
                    .mapNotNull { type ->
                        Log.d("VideoItem", "Picking $type video url")
                        typedUrls[type]
                    }
                    .firstOrNull()
            }

    val widevineUrl: String
        get() {
            var url = ""
            // Reads only the first edition and ignores non-DASH entries. The mapNotNull result is
            // discarded because it runs only for its assignment to url.
            attributes.getMap("video")?.getList("editions")?.filterMaps()?.firstOrNull()
                ?.getList("videoUrls")?.filterMaps()
                ?.mapNotNull {
                    it.getString("type")?.let { type ->
                        if (type == "application/dash+xml") {
                            // The last widevine entry of a DASH version wins
                            it.getMap("keySystem")?.getMap("widevine")?.map { entry ->
                                url = entry.value as String
                            }
                        }
                    }
                }
            // Stays "" when no DASH entry carries a Widevine map.
            return url
        }

    /**
     * Replaces only a run of digits at the very end, so "thumb_400" with width 800 becomes
     * "thumb_800". A URL without trailing digits is returned unchanged.
     */
    fun thumbnailUrlWithSize(width: Number): String? = thumbnailUrl
        ?.replace(Regex("""\d+$"""), width.toString())
}
