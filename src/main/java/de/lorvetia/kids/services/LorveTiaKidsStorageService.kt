/*
 * Keeps the app's playlists, videos, series, notifications and blacklist entries in a local
 * Couchbase Lite database and hands them back as model objects. The update methods take API JSON
 * and, under a lock on the database, merge each entry into the stored document with the same id.
 * updatePlaylists and updateSeriesClips then delete stale documents, and updatePlaylists also
 * drops the cached arrays so the next read fetches again. List reads go through one view keyed by
 * the type attribute, and playlists are further limited to those stamped with the latest dataset
 * time. onAppCreated must run before any other call, because the manager, database and view are
 * set only there.
 */
package de.lorvetia.kids.services

import android.app.Application
import android.util.Log

import com.fenronia.extensions.toList
import com.fenronia.extensions.toMap
import com.fenronia.services.IAppService
import com.fenronia.services.ServiceContainer
import com.couchbase.lite.Database
import com.couchbase.lite.Manager
import com.couchbase.lite.QueryOptions
import com.couchbase.lite.QueryRow
import com.couchbase.lite.View
import com.couchbase.lite.android.AndroidContext

import de.lorvetia.kids.model.LorveTiaNotificationItem
import de.lorvetia.kids.model.BlacklistItem
import de.lorvetia.kids.model.PlaylistItem
import de.lorvetia.kids.model.SeriesItem
import de.lorvetia.kids.model.VideoItem
import de.lorvetia.kids.util.Globals
import de.lorvetia.kids.util.TimeHelper
import de.lorvetia.kids.util.toIntDef

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.json.JSONArray
import org.json.JSONObject

class LorveTiaKidsStorageService(val services:ServiceContainer) : IAppService {
    companion object {
        const val SERVICE_NAME = "LorveTiaKidsStorageService"
        const val DB_NAME_ORIGINAL = "app"
        const val DB_NAME_CURRENT = "app21-10"
        const val DOC_ID_Notifications = "DINOT_"

        /**
         * Every time string written here is made from a UTC DateTime with this pattern, so all of
         * them have the same width and zone. That lets getPlaylists compare them as plain text and
         * still get time order.
         */
        const val TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ"
        val TIME_FORMATTER = DateTimeFormat.forPattern(TIME_FORMAT)!!

        /**
         * Each stored document carries its type under this property. The view built in
         * onAppCreated indexes documents by it, and the fetch methods query it.
         */
        const val ATTRIBUTE_KEY_TYPE = "app_internal_type"
    }

    /**
     * Listeners are called on the caller's thread after addToFavList or removeFromFavList has
     * saved the change.
     */
    interface OnFavouriteChangedListener {
        fun onFavouriteAdded(id:Int)
        fun onFavouriteRemoved(id:Int)
    }

    override val name = SERVICE_NAME
    private val preferences by lazy { services.get(LorveTiaKidsPreferencesService.SERVICE_NAME) as LorveTiaKidsPreferencesService}
    private lateinit var manager: Manager
    private lateinit var database: Database
    /**
     * Its map emits one row per document, keyed by the document's type, with no value. The fetch
     * methods query it with a single key.
     */
    private lateinit var viewByType : View

    /**
     * These are caches filled lazily by the getters and reset to null by dumpCache. A null value
     * means the next read queries the database again.
     */
    private var videosSet: Array<VideoItem>? = null
    private var seriesSet: Array<SeriesItem>? = null
    private var playlistSet: Array<PlaylistItem>? = null

    private val favChangedListeners by lazy { ArrayList<OnFavouriteChangedListener>() }

    override fun onAppCreated(application: Application) {
        manager = Manager(AndroidContext(application), Manager.DEFAULT_OPTIONS)!!
        database = manager.getDatabase(DB_NAME_CURRENT)
        viewByType = database.getView("viewByType")
        // The "1" is the view's version. If the map block changes, this string must change too, or
        // the view keeps its old index.
        viewByType.setMap({
            map, emitter ->
            emitter.emit(map[ATTRIBUTE_KEY_TYPE], null)
        }, "1")

    }

    /**
     * The database is closed before the manager that opened it.
     */
    override fun onAppTerminated(application: Application) {
        database.close()
        manager.close()
    }

    private fun currentTime():DateTime {
        return DateTime.now(DateTimeZone.UTC)
    }
    fun currentTimeString():String {
        return currentTime().toString(TIME_FORMAT)
    }


    /**
     * Each entry's stored properties are loaded first, and the JSON is merged over them. Fields
     * the response leaves out therefore survive. An entry whose id is missing or empty is written
     * to document "0".
     */
    private fun updateVideos(arr: JSONArray, time:String) {
            val n = arr.length() - 1
            for (index in 0..n) {
                val video = arr.optJSONObject(index) ?: continue
                val videoId = video.optString("id", "0").takeIf { it.isNotEmpty() } ?: "0"
                val document = database.getDocument(videoId) ?: continue
                // seriesId comes from the nested "serie" object. fetchedIndex records the entry's
                // position in the response, and sorting later falls back to it.
                VideoItem().applyAttributes(document.userProperties ?: HashMap()).mergeAttributes(video.toMap()).apply {
                    video.optJSONObject("serie")?.getInt("id")?.let {
                        seriesId = it
                    }
                    fetchedIndex = index
                    fetchedAt = time
                    save(document)
                }

            }
    }
    /**
     * Works the same way as updateVideos, but without the nested series lookup.
     */
    private fun updateSeries(arr: JSONArray, time:String) {
        val n = arr.length() - 1
        for (index in 0..n) {
            val series = arr.optJSONObject(index) ?: continue
            val seriesId = series.optString("id", "0").takeIf { it.isNotEmpty() } ?: "0"
            val document = database.getDocument(seriesId) ?: continue
            SeriesItem().applyAttributes(document.userProperties ?: HashMap()).mergeAttributes(series.toMap()).apply {
                fetchedAt = time
                fetchedIndex = index
                save(document)
            }
        }

    }


    fun updatePlaylists(apiResponse: JSONObject, time:String) {
        getVideos().sortedBy { it.seriesId }
        // The dataset time is stored before the playlists are written, and each playlist gets the
        // same time as fetchedAt. getPlaylists keeps only items whose fetchedAt is at least this
        // value, so playlists left over from earlier runs drop out.
        preferences.datasetUpdatedAt(time)

        synchronized(database) {
            apiResponse.optJSONObject("playlistCollection")?.optJSONArray("playlists")?.also {playlists ->
                val n = playlists.length() - 1
                for (index in 0..n) {
                    val playlist = playlists.getJSONObject(index)
                    // A JSON null arrives as the text "null" and a missing field as "", and both
                    // give an empty list. Backslashes are turned into spaces before parsing.
                    val custom = playlist.optString("custom").let { if (it == "null" || it.isEmpty()) JSONArray() else JSONArray(it.replace("""\""", " ")) }
                    // Playlist documents get the prefix "playlistitem_" so that cleanDatabase can
                    // pick them out of all documents by id.
                    val playlistId = playlist.get("id").toString()
                    val document = database.getDocument("playlistitem_" + playlistId) ?: continue

                    PlaylistItem().applyAttributes(document.userProperties ?: HashMap()).mergeAttributes(playlist).apply {
                        fetchedAt = time
                        fetchedIndex = index
                        customProperties = custom.toList().toTypedArray()
                        save(document)

                        // Each playlist can carry its own video and series entries, and these are
                        // merged right after the playlist is saved.
                        playlist.optJSONArray("videos")?.apply {
                            if (length() > 0)
                                updateVideos(this, time)
                        }
                        playlist.optJSONArray("series")?.apply {
                            if (length() > 0)
                                updateSeries(this, time)
                        }
                    }
                }
            }
            // Cleaning runs inside the same lock and after every playlist is written, so
            // getPlaylists(true) inside it sees only this run's playlists. The caches are dropped
            // afterwards so that later reads don't return documents that were just deleted.
            cleanDatabase()
            dumpCache()
        }
    }


    fun updateSeriesClips(apiResponse: JSONObject, time:String) {
        synchronized(database) {
            apiResponse.optJSONObject("serie")?.also { serie ->
                serie.optJSONArray("videos")?.also {
                    if (it.length() > 0)
                        updateVideos(it,time)
                }
                // The series' videos are stored first. Then every stored video of this series
                // whose id is not in the response is deleted.
                val seriesId = serie.getInt("id")
                val seriesVideos = ArrayList<Int>()
                serie.optJSONArray("videos")?.also {
                    val n= it.length() - 1
                    for(index in 0..n)
                    {
                        val video = it.getJSONObject(index)
                        val videoId = video.getInt("id")
                        seriesVideos.add(videoId)
                    }
                }
                cleanDatabaseSeries(seriesId, seriesVideos)
            }
        }
    }

    fun updateFavourites(apiResponse:JSONObject, time:String) {
        // With the debug switch on, a bundled response with its surrounding quotes removed
        // replaces the API response. An empty or missing "videos" array leaves the database
        // unchanged.
        synchronized(database) {
            (if (Globals.getDebug_isLoadFavoritesFromAssetsEnabled()) JSONObject(Globals.getDebug_response_favourite_videos().removeSurrounding("\"")) else apiResponse).optJSONArray("videos")?.apply {
                if (length() <= 0) return
                updateVideos(this, time)
            }
        }
    }


    /**
     * Example: the stored videos of series 5 are 10, 11 and 12, and the response lists 10 and 12.
     * Only document "11" is deleted.
     */
    private fun cleanDatabaseSeries(seriesId: Int, seriesVideoIds: List<Int>) {
        getVideos().filter { it.seriesId == seriesId }.map { it.id }.filter { !seriesVideoIds.contains(it) }.forEach { documentId ->
            val document = database.getDocument(documentId.toString())
            if(document != null)
                document.delete()
        }
    }

    /**
     * Cleaning runs three passes in order. First it removes playlist documents not in the current
     * playlist set. Then it removes videos without a series that no current playlist references.
     * Last it removes videos whose scheduling end has passed.
     */
    private fun cleanDatabase() {

        // clean all playlistitem_<ID> document which
        // are not in getPlaylists
        // -----------------------------------------------------------
        val playlists = getPlaylists(true)
        val usedPlaylistIds = playlists.map { it.id }

        // The all-docs result is a map, and its "rows" entry holds the QueryRow list. Each row's
        // key is a document id. A failure on one row is skipped, and the next row is still tried.
        val res = database.getAllDocs(QueryOptions())

        try {
            for (entry in res.entries) {
                if (entry.key != "rows") continue
                (entry.value as? ArrayList<*>)?.also {rows ->
                    for(o in rows) {
                        val row = o as QueryRow
                        try {
                            val docId = row.key.toString()
                            if (!docId.startsWith("playlistitem_")) continue
                            // The 13 characters dropped are the "playlistitem_" prefix, so
                            // "playlistitem_42" gives 42. A result of 0 is skipped.
                            val playlistId = docId.drop(13).toIntDef(0)
                            if (playlistId == 0) continue
                            if (!usedPlaylistIds.contains(playlistId)) {
                                val document = database.getDocument(docId)
                                if(document != null) {
                                    document.delete()
                                }
                            }
                        } catch (ignored:Exception) {}
                    }
                }
            }
        } catch (ignored: Exception) {}


        // clean all videos that are are not in any of the playlists
        // but only the videos with no seridID (seriesId=0)
        // -----------------------------------------------------------
        val usedVideoItemIds = LinkedHashSet<Int>().also {usedVideoIds->
            for (itemPlst in playlists) {
                // These ids are collected from the same fresh playlist set used in the first pass.
                val playlistVideos = itemPlst.videoIds
                if(playlistVideos!=null)
                {
                    if(playlistVideos.isNotEmpty())
                        usedVideoIds.addAll(playlistVideos)
                }
            }
        }

        // remove only the videos from playlist without Series
        val allVideosWithoutSeries = getVideos(true).filter { it.seriesId == 0}
        for(itemvid in allVideosWithoutSeries)
        {
            if (!usedVideoItemIds.contains(itemvid.id)) {
                try {
                    val document = database.getDocument(itemvid.id.toString())
                    if(document != null)
                    {
                        document.delete()
                    }
                } catch (ignored:Exception) {}
            }
        }

        // remove expired videos:
        val now = Date().time
        // fetchVideosSet reads the database directly rather than through getVideos, because
        // getVideos would already have filtered out expired videos. An end time of 0 never counts
        // as expired in this pass.
        for(v in fetchVideosSet() ) {
            val schedulingEndAt = TimeHelper.dateTimeToMillis(v.schedulingEnd)
            if (schedulingEndAt!=0L && now > schedulingEndAt) {
                try {
                    val document = database.getDocument(v.id.toString())
                    if(document != null)
                    {
                        document.delete()
                    }
                } catch (ignored:Exception) {}
            }
        }
    }

    /**
     * Takes the same lock as the writers, so the caches are never cleared halfway through an
     * update.
     */
    private fun dumpCache() {
        synchronized(database) {
            videosSet = null
            seriesSet = null
            playlistSet = null
        }
    }

    /**
     * startKey and endKey are both set to one type, so only rows of that type come back. Prefetch
     * loads each row's document so that its properties can be read directly.
     */
    private fun fetchPlaylistSet(): List<PlaylistItem> {
        return synchronized(database) {
            viewByType.createQuery().apply {
                setPrefetch(true)
                startKey = PlaylistItem.DOCUMENT_TYPE
                endKey = PlaylistItem.DOCUMENT_TYPE
            }.run().map { PlaylistItem().applyAttributes(it.document.userProperties) }
        }
    }
    private fun fetchSeriesSet(): List<SeriesItem> {
        return synchronized(database) {
            viewByType.createQuery().apply {
                setPrefetch(true)
                startKey = SeriesItem.DOCUMENT_TYPE
                endKey = SeriesItem.DOCUMENT_TYPE
            }.run().map { SeriesItem().applyAttributes(it.document.userProperties) }
        }

    }

    private fun fetchVideosSet(): List<VideoItem> {
        return synchronized(database) {
            viewByType.createQuery().apply {
                setPrefetch(true)
                startKey = VideoItem.DOCUMENT_TYPE
                endKey = VideoItem.DOCUMENT_TYPE
            }.run().map { VideoItem().applyAttributes(it.document.userProperties) }
        }
    }

    private fun fetchNotifications(): List<LorveTiaNotificationItem> {
        return synchronized(database) {
            viewByType.createQuery().apply {
                setPrefetch(true)
                startKey = LorveTiaNotificationItem.DOCUMENT_TYPE
                endKey = LorveTiaNotificationItem.DOCUMENT_TYPE
            }.run().map { LorveTiaNotificationItem().applyAttributes(it.document.userProperties) }
        }
    }

    /**
     * The ids are read from text, so stored numbers and strings both parse. A document without a
     * boolean "bl" makes the cast fail.
     */
    private fun fetchBlacklist(): List<BlacklistItem> {
        return synchronized(database) {
            viewByType.createQuery().apply {
                setPrefetch(true)
                startKey = BlacklistItem.DOCUMENT_TYPE
                endKey = BlacklistItem.DOCUMENT_TYPE
            }.run().map {
                val userProperties = it.document.userProperties
                BlacklistItem(
                        userProperties["s_id"].toString().toIntDef(0),
                        userProperties["v_id"].toString().toIntDef(0),
                        userProperties["bl"] as Boolean)
            }
        }
    }

    /**
     * Keeps notifications received within the last 31 days, newest first.
     */
    fun getNotifications(): Array<LorveTiaNotificationItem> {
        val maxDaysOldRcv = TimeHelper.incrementDateDays(Date(), -31)
        return fetchNotifications().filter { it.dateReceived >= maxDaysOldRcv }.sortedByDescending { it.dateReceived.time }.toTypedArray()
    }

    fun getBlacklist(): List<BlacklistItem> {
        return fetchBlacklist().filter { it.blacklisted }
    }



    /**
     * With fresh false, a cached array is returned as it is. Otherwise playlists are refetched,
     * limited to those written at or after the stored dataset time, and ordered by their position
     * in the last response.
     */
    fun getPlaylists(fresh: Boolean = false): Array<PlaylistItem> {

        if (fresh) playlistSet = null
        return if (playlistSet == null)  {
            val updatedAt = preferences.datasetUpdatedAt()
            playlistSet =  fetchPlaylistSet().filter { it.fetchedAt >= updatedAt }.sortedBy {  it.fetchedIndex }.toTypedArray()
            playlistSet!!
        } else playlistSet!!
    }

    /**
     * Reads from the cache, so a playlist written after the last refill is not seen until the
     * cache is rebuilt.
     */
    fun getPlaylistById(playlistId:Int): PlaylistItem? {
        return getPlaylists(false).lastOrNull { it.id == playlistId }
    }


     /**
      * fresh clears the cache so that the elvis branch refetches. Unlike playlists, series are
      * neither filtered by time nor sorted.
      */
     fun getSeries(fresh: Boolean = false): Array<SeriesItem> {
         return seriesSet.let {
             if (fresh) {
                 seriesSet = null
                 null
             } else  it
         }  ?: let {
             preferences.datasetUpdatedAt()
             seriesSet = fetchSeriesSet().toTypedArray()
             seriesSet!!
         }
    }

    /**
     * The default fresh value of true means every plain call queries the database again. Each call
     * also keeps only videos whose end time is set and not yet passed. Example: an end time of 0
     * or one an hour ago drops the video, and one an hour ahead keeps it.
     */
    private fun getVideos(fresh: Boolean = true): Array<VideoItem> {
        videosSet.let { if (fresh) {
            videosSet = null
            null
        } else it} ?: let {
            preferences.datasetUpdatedAt()
            videosSet = fetchVideosSet().toTypedArray()
        }
        val now = Date().time
        videosSet = videosSet?.filter { v ->
            val schedulingEndAt = TimeHelper.dateTimeToMillis(v.schedulingEnd)
            schedulingEndAt != 0L && now <= schedulingEndAt
        }?.toTypedArray()
        return videosSet!!
    }



    /**
     * A true favourite flag returns getFavouriteVideos(age) and ignores the playlist. A negative
     * age turns off the rating filter. An unknown playlistId gives an empty array.
     */
    fun getPlaylistVideosFilteredUnsorted(playlistId:Int, seriesId:Int, age:Int, favourite:Boolean): Array<VideoItem> {
        if(favourite)
            return getFavouriteVideos(age)
        val result = ArrayList<Pair<String,VideoItem>>()
        var index = 1

        val items = getPlaylists(true)

        // find the playlist with matching id
        val playlist = items.firstOrNull { it.id == playlistId } ?: return emptyArray<VideoItem>()

        // if this is a series playlist
        if (seriesId > 0 && playlist.isSeriesList) {
            //  get fetched series clips
            getVideos(true).filter { it.seriesId == seriesId }.forEach { vid ->
                if(age < 0 || vid.fsk <= age) {
                    result.add(Pair(index.toString(),vid))
                    index++
                }
            }
        } else {
            val sortedPlaylistVideos = playlist.videoIds ?: return emptyArray<VideoItem>()
            val videoItems = getVideos().filter {
                    (age < 0 || it.fsk <= age)
                            && sortedPlaylistVideos.contains(it.id)
            }
            for(i in sortedPlaylistVideos.indices)
            {
                // An id that is listed but missing, expired or above the age limit is logged and
                // skipped. If the id appears twice, the video is added twice.
                videoItems.lastOrNull { it.id == sortedPlaylistVideos[i] }?.also {
                    result.add(Pair(index.toString(),it))
                    index++
                } ?: Log.e("FATAL", "Video from Playlist not in database id:"+sortedPlaylistVideos[i].toString())
            }
        }

        return result.map { it.second }.toTypedArray()
    }

    /**
     * Sorts by episodeNumber and falls back to fetchedIndex when the episode number is 0. Example:
     * episodes 3 and 1 plus a clip with episode 0 fetched at index 2 give the keys 3, 1 and 2, so
     * the ascending order is episode 1, the clip, then episode 3. Favourites keep the order
     * getFavouriteVideos gives them.
     */
    fun getPlaylistVideosFiltered(playlistId:Int, seriesId:Int, age:Int, favourite:Boolean, sortSeriesDescending:Boolean = false): Array<VideoItem> {
        return getPlaylistVideosFilteredUnsorted(playlistId,seriesId,age,favourite).run {
            if(favourite) this
            else if(sortSeriesDescending) sortedByDescending { if(it.episodeNumber!=0) it.episodeNumber else it.fetchedIndex }.toTypedArray()
            else sortedBy { if(it.episodeNumber!=0) it.episodeNumber else it.fetchedIndex }.toTypedArray() }
    }

    /**
     * Returns the stored series that the playlist references, ordered by fetchedIndex. A true
     * favourite flag reverses that order. An unknown playlist or one without seriesIds gives an
     * empty array.
     */
    fun getPlaylistSeriesFiltered(playlistId:Int, age:Int, favourite:Boolean): Array<SeriesItem> {
        val result = ArrayList<Pair<String,SeriesItem>>()
        // find the playlist with matching id
        getPlaylists(true).filter { it.id == playlistId }.firstOrNull()?.also {playlist ->
            // get the series of this playlist
            playlist.seriesIds?.also {sortedPlaylistSeries ->
                getSeries(true).forEach {seriesItem ->
                    if (sortedPlaylistSeries.contains(seriesItem.id)) {
                        result.add(Pair(seriesItem.fetchedIndex.toString(),seriesItem))
                    }
                }
            }
        } ?: return emptyArray<SeriesItem>()
        if(favourite)
        {
            return result.sortedByDescending { it.second.fetchedIndex }.map { it.second }.toTypedArray()
        }
        return result.map { it.second }.sortedBy { it.fetchedIndex }.toTypedArray()
    }

    /**
     * Newest favourite first, by comparing the favouredAt strings.
     */
    fun getFavouriteVideos(age:Int): Array<VideoItem> {
        return getVideos(true).filter {
            (age < 0 || it.fsk <= age)
                    && it.isFavourite
        }.sortedByDescending {
            it.favouredAt
        }.toTypedArray()
    }

    fun isFavourite(videoId: Int): Boolean {
        return getVideoById(videoId)?.isFavourite ?: false
    }

    fun getVideoById(videoId: Int): VideoItem? {
        return getVideos().firstOrNull { it.id == videoId }
    }

    /**
     * The video comes from a fresh fetch, gets the current time as favouredAt and is written back
     * to the document with its id. Listeners are told only when the favourite state actually
     * changed.
     */
    fun addToFavList(videoId:Int) {
        val video = getVideoById(videoId) ?: return
        if(!video.isFavourite)
        {
            video.favouredAt = currentTimeString()
            val document = database.getDocument(video.id.toString())
            document?.also {
                video.save(it)
            }
            onFavouriteAdded(videoId)
        }
    }

    /**
     * An empty favouredAt is how a removed favourite is stored.
     */
    fun removeFromFavList(videoId:Int) {
        val video = getVideoById(videoId) ?: return
        if(video.isFavourite)
        {
            video.favouredAt = ""
            val document = database.getDocument(video.id.toString())
            document?.also {
                video.save(it)
            }
            onFavouriteRemoved(videoId)
        }
    }


    /**
     * The trailing true is passed to currentTimeIsBetween, together with UTC as the zone for the
     * start and end strings.
     */
    fun isVideoOutdated(video: VideoItem) =
            !TimeHelper.currentTimeIsBetween(video.schedulingStart, video.schedulingEnd, DateTimeZone.UTC, true)


    /**
     * Counts favourites within the age limit for which isBlacklisted returns false.
     */
    fun countFavourites(age:Int, isBlacklisted: (seriesId:Int, videoId:Int) -> Boolean): Int {
        return getVideos().filter { age < 0 || it.fsk <= age }.filter { !isBlacklisted(it.seriesId, it.id) }.count { it.isFavourite }
    }

    /**
     * Adding the same listener twice has no effect. Add and remove lock on the service itself, not
     * on the database.
     */
    fun addOnFavouriteChangedListener(l: OnFavouriteChangedListener) {
        synchronized(this) {
            if(!favChangedListeners.contains(l))
                favChangedListeners.add(l)
        }
    }
    fun removeOnFavouriteChangedListener(l: OnFavouriteChangedListener) {
        synchronized(this) {
            if(favChangedListeners.contains(l))
                favChangedListeners.remove(l)
        }
    }

    private fun onFavouriteAdded(id:Int) {
        favChangedListeners.forEach {
            it.onFavouriteAdded(id)
        }
    }
    private fun onFavouriteRemoved(id:Int) {
        favChangedListeners.forEach {
            it.onFavouriteRemoved(id)
        }
    }

    /**
     * Notification documents use the "DINOT_" prefix followed by the item id, and the save call's
     * result is returned.
     */
    fun saveLorveTiaNotification(notification: LorveTiaNotificationItem) : Boolean {
        return notification.save(database.getDocument(DOC_ID_Notifications + notification.id.toString()))
    }

    fun deleteOldLorveTiaNotifications(startDate:Date) {
        val defaultDate = Date(0)
        // Besides those older than startDate, notifications whose received date is the epoch
        // (Date(0)) are deleted as well.
        fetchNotifications().filter { it.dateReceived < startDate || it.dateReceived == defaultDate }.forEach {
            try {
                val document = database.getDocument(DOC_ID_Notifications + it.id.toString())
                if(document != null)
                {
                    document.delete()
                }
            } catch (ignored:Exception) {}
        }
    }


    /**
     * set blacklisted flag to true
     */
    fun addToBlacklist(seriesId:Int, videoId:Int) {
        // The write runs later on the IO dispatcher, so this method returns before the document is
        // saved. An isBlacklisted call made right afterwards can still see the old value.
        CoroutineScope(Dispatchers.IO).launch {
            synchronized(database) {
                // Example: series 7 with video 12 gives "BL_7_12". Any negative videoId gives
                // "BL_7_0", which is the entry for the whole series.
                val documentId = if (videoId < 0) "BL_" + seriesId.toString() + "_" + "0" else "BL_" + seriesId.toString() + "_" + videoId.toString()
                val document = database.getDocument(documentId)
                // The updater replaces all properties with the four fields below. Returning true
                // tells Couchbase to save the new revision.
                document.update { newRevision ->
                    val props = LinkedHashMap<String, Any>()
                    props[ATTRIBUTE_KEY_TYPE] = BlacklistItem.DOCUMENT_TYPE
                    props["s_id"] = seriesId
                    props["v_id"] = videoId
                    props["bl"] = true
                    newRevision.setUserProperties(props)
                    true
                }
            }
        }
    }
        /**
        * remove blacklisted flag
        */
    fun removeFromBlacklist(seriesId:Int, videoId:Int) {
        CoroutineScope(Dispatchers.IO).launch {
            synchronized(database) {
                val documentId = if (videoId < 0) "BL_" + seriesId.toString() + "_" + "0" else "BL_" + seriesId.toString() + "_" + videoId.toString()
                val document = database.getDocument(documentId)
                // Only "bl" is changed and the other properties are kept. The document stays in
                // place, so fetchBlacklist still returns it, and getBlacklist then filters it out.
                document.update { newRevision ->
                    val props = newRevision.userProperties
                    props["bl"] = false
                    newRevision.setUserProperties(props)
                    true
                }
            }
        }
    }
    /**
     * Returns the stored "bl" flag. If the document has no boolean "bl", the cast fails and the
     * result is false.
     */
    fun isBlacklisted(seriesId:Int, videoId:Int): Boolean {
        return synchronized(database) {
            val documentId = if (videoId < 0) "BL_" + seriesId.toString() + "_" + "0" else "BL_" + seriesId.toString() + "_" + videoId.toString()
            val document = database.getDocument(documentId)
            try {
                return document.userProperties["bl"] as Boolean
            } catch (e:Exception) { }
            return false
        }
    }

    /**
     * Video lists check whether any listed video is not blacklisted. Series lists check each
     * series with video id 0, which is the whole-series key. Any other playlist kind gives false.
     */
    fun hasPlaylistWhitelistedVideos(playlistItem: PlaylistItem, isBlacklisted: (seriesId: Int, videoId: Int) -> Boolean, fskAge: Int, favourite: Boolean): Boolean {
        return if(playlistItem.isVideosList) {
            getPlaylistVideosFilteredUnsorted(playlistItem.id, 0, fskAge, favourite).any { !isBlacklisted(it.seriesId, it.id) }
        } else if(playlistItem.isSeriesList) {
            getPlaylistSeriesFiltered(playlistItem.id, fskAge, favourite).any { !isBlacklisted(it.id, 0) }
        } else false
    }

}
