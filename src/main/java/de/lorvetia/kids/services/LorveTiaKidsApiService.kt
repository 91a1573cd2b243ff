/*
 * Fetches media and notification data over HTTP and hands the parsed JSON to callbacks. Every call
 * first gets an access token through a client-credentials request, then either sends a GraphQL
 * POST whose query text comes from a raw resource, or sends a GET to the messages endpoint. The
 * result is wrapped in an ApiResponse holding success, message, httpCode and data. The public
 * fetch methods pass the blocking call to threadTask and parse the result in its second lambda.
 * fetchSeriesClips and fetchFavourites share a minute-based retention period and return true,
 * without requesting, while their earlier result is still fresh.
 */
package de.lorvetia.kids.services

import android.os.Build
import android.util.Log
import com.fenronia.extensions.hasInternetConnection
import com.fenronia.extensions.threadTask
import com.fenronia.services.IAppService
import com.fenronia.services.ServiceContainer
import de.lorvetia.kids.R
import de.lorvetia.kids.util.TimeHelper
import java.io.BufferedInputStream
import java.io.InputStreamReader
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.json.JSONArray
import org.json.JSONObject

@Suppress("unused")
/**
 * Kids API service
 */
class LorveTiaKidsApiService(val services: ServiceContainer) :
    IAppService {

    /**
     * Clears every stamp, so the next fetchSeriesClips for any series finds 0 and requests again;
     * fetchPlaylists calls this before each playlist request.
     */
    private fun dumpSeriesClipsCache() {
        cacheSeriesClips.clear()
    }

    /**
     * Expired entries are not removed; their stamp is set to 0, which the callers read as "never
     * fetched". With now 1000 the threshold is 940, so a stamp of 930 becomes 0 and 950 stays.
     * setValue during iteration is allowed because it does not change the map's structure.
     */
    private fun cleanupSeriesClipsCache() {
        val currentTime = TimeHelper.getCurrentTimeInMinutes()
        val cacheThresholdTime = currentTime - CACHE_RETENTION_PERIOD_MIN
        for (item in cacheSeriesClips) {
            if (item.value < cacheThresholdTime) {
                item.setValue(0)
            }
        }
    }

    /**
     * Prunes first, then records the current minute as the series' last successful fetch.
     */
    private fun refreshSeriesClipsCache(seriesId: Int) {
        cleanupSeriesClipsCache()
        val currentTime = TimeHelper.getCurrentTimeInMinutes()
        cacheSeriesClips[seriesId] = currentTime
    }

    /**
     * Yields 0 for a series that was never stored or whose stamp was pruned by the cleanup just
     * before.
     */
    private fun getFromSeriesClipsCache(seriesId: Int): Long {
        cleanupSeriesClipsCache()
        return cacheSeriesClips[seriesId] ?: 0L
    }

    /**
     * Replaces the default trust with a KeyStore holding only the three raw-resource certificates,
     * so a server chain must lead to one of them. It also installs a hostname verifier limited to
     * the listed names. Any failure is rethrown as RuntimeException, which then surfaces from the
     * first access to the lazy client.
     */
    private fun pinCertificates(clientBuilder: OkHttpClient.Builder) {

        //override client ssl certificate trust
        try {

            // pinned certs
            val certResIds = arrayOf(
                R.raw.ssl_cert_auth_lorvetia_de,
                R.raw.ssl_cert_videohub_lorvetia_de,
                R.raw.ssl_cert_push_notifier_lorvetia_de
            )

            // host names of pinned certs
            val hostNames = arrayOf(
                "auth.service.example",
                "media.service.example",
                "push.service.example"
            )

            // Load CA-s from raw resources
            val cf = CertificateFactory.getInstance("X.509")

            // Create a KeyStore containing the pinned certificates
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                // A KeyStore must be loaded before entries can be set; loading with a null stream
                // creates an empty one.
                load(null, null) // Initialize empty KeyStore
            }

            // The index gives each entry its own alias ("custom_ca 0", "custom_ca 1", ...); a
            // repeated alias would overwrite the earlier certificate.
            certResIds.forEachIndexed { index, resId ->
                val inputStream = BufferedInputStream(
                    services.application.resources.openRawResource(resId)
                )
                cf.generateCertificate(inputStream)?.apply {
                    keyStore.setCertificateEntry("custom_ca $index", this)
                }
                inputStream.close()
            }

            // Initialised with the custom store, the trust managers accept only chains anchored in
            // these entries, not the system CAs.
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(keyStore)

            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, tmf.trustManagers, null)

            val sslSocketFactory = sslContext.socketFactory
            // OkHttp needs the X509TrustManager next to the socket factory; the first trust
            // manager from the factory is used.
            clientBuilder.sslSocketFactory(sslSocketFactory, tmf.trustManagers[0] as X509TrustManager)

            // accept a host if it equals one of the pinned host names (case-insensitive)
            clientBuilder.hostnameVerifier { hostname, _ ->
                var verified = false
                // A null hostname stays false; otherwise the result is true only when it matches
                // one of the three names, ignoring case.
                if (hostname != null) {
                    for (hostName in hostNames) {
                        if (hostName.equals(hostname, true)) {
                            verified = true
                        }
                    }
                }
                verified
            }

        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Built on first use, which is the token request at the start of the first API call. Connect,
     * read and write timeouts are each 60 seconds.
     */
    private val client by lazy {

        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)

        val currentApiVersion = Build.VERSION.SDK_INT
        // VERSION_CODES.N is API 24, so pinning applies on API 24 and below; newer devices keep
        // the platform default trust.
        if (currentApiVersion <= Build.VERSION_CODES.N) {
            // pin certificates if api <= 24
            pinCertificates(clientBuilder)
        }

        clientBuilder.build()
    }

    private val apiEndpoint = "https://media.service.example/graphql"
    /**
     * apiKey and apiUser are sent as client_secret and client_id in acquireToken.
     */
    private val apiKey = "YOUR_CLIENT_SECRET"
    private val apiUser = "YOUR_CLIENT_ID"
    private val apiNotifications = "https://push.service.example/api/v1/messages"

    /**
     * A stamp of 0 means no valid favourites fetch. The ids are compared with contentEquals, so
     * both order and values count.
     */
    private var favouritesLastFetchedTimeMinutes : Long = 0
    private var favouritesLastFetchedIds: Array<Int> = arrayOf()
    /**
     * Maps series id to the minute of the last successful clip fetch; 0 means expired or never
     * fetched.
     */
    private val cacheSeriesClips = mutableMapOf<Int, Long>()


    /**
     * With no connection it yields httpCode 0. A status outside 200..399 yields a failure carrying
     * that code, and otherwise the body text becomes data. Any exception, including one from token
     * acquisition, falls through to the final response.
     */
    private fun callMessagesApi(start: Date, end: Date, appVersion: String): ApiResponse {

        try {
            // early out if no internet connection
            if (!services.application.hasInternetConnection()) {
                return ApiResponse(JSONObject().apply {
                    put("success", false)
                    put("message", "no internet connection")
                    put("httpCode", 0)
                })
            }

            // resolve a json web token first
            val jwt = acquireToken()

            // toHttpUrlOrNull gives null for a malformed URL; the block is then skipped and the
            // final failure response is returned.
            val urlBuilder = apiNotifications.toHttpUrlOrNull()?.newBuilder()
            if(urlBuilder != null) {

                // add url parameters
                urlBuilder.addQueryParameter("start", TimeHelper.convertDateToIso8601(start))
                urlBuilder.addQueryParameter("end", TimeHelper.convertDateToIso8601(end))
                urlBuilder.addQueryParameter("target_platform", "kids-android")
                urlBuilder.addQueryParameter("target_app_version", appVersion)

                val urlString = urlBuilder.build().toString()

                // create request
                val request = Request.Builder()
                    .url(urlString)
                    .addHeader("Authorization", "Bearer $jwt")
                    .method("GET", null)
                    .build()

                // execute request synchronously
                val response = client.newCall(request).execute()

                // 3xx codes count as success here. The response is closed before returning, while
                // the success path closes the body through use on its stream.
                if (response.code !in 200..399) {
                    response.close()
                    return ApiResponse(JSONObject().apply {
                        put("success", false)
                        put("message", "Request failed")
                        put("httpCode", response.code)
                    })
                }
                try {
                    val data = response.body
                    return ApiResponse(JSONObject().apply {
                        put("success", true)
                        put("httpCode", response.code)
                        // If the body is null, put with a null value leaves "data" absent, so
                        // ApiResponse.data reads it as an empty string.
                        put("data", data?.byteStream()?.use {
                            // read all data
                            InputStreamReader(it, Charsets.UTF_8).readText()
                        })
                    })
                } catch (e: Exception) {
                    Log.e(SERVICE_NAME, "error", e)
                    return ApiResponse(JSONObject().apply {
                        put("success", false)
                        put("message", e.message)
                        put("httpCode", response.code)
                    })
                }
            }

        } catch (e: Exception) {
            Log.d("cr", e.message.toString())

        }
        return ApiResponse(JSONObject().apply {
            put("success", false)
            put("message", "Request failed")
            // This code is stored as a string, but ApiResponse.httpCode reads it through optInt,
            // which turns "400" into 400.
            put("httpCode", "400")
        })
    }

    /**
     * Turns the pairs into a variables object. With zero pairs it passes null, so the request body
     * carries no "variables" key. A repeated key keeps the last value, because put replaces.
     */
    private fun callApiWithKeyValuePairVariables(
        operationName: String,
        graphQlQuery: Int,
        vararg variables: Pair<String, Any>
    ): ApiResponse {
        val graphQlVariables: JSONObject?
        if (variables.isNotEmpty()) {
            // get GraphQL variables from parameters
            graphQlVariables = JSONObject()
            for (pair in variables) {
                graphQlVariables.put(pair.first, pair.second)
            }
        } else {
            graphQlVariables = null
        }

        // call graphql service with operation and variables
        return callApiWithUserDefinedJsonObjectVariables(operationName, graphQlQuery, graphQlVariables)
    }

    /**
     * Reads the query from the raw resource, posts {query, operationName, variables} as JSON and
     * applies the same status handling as callMessagesApi. Failures of the connection check, the
     * token request, the resource read or the call itself end in "unknown error" with httpCode 0.
     */
    private fun callApiWithUserDefinedJsonObjectVariables(
        operationName: String,
        graphQlQuery: Int,
        variablesJsonObject: JSONObject?
    ): ApiResponse {
        try {
            // early out if no internet connection
            if (!services.application.hasInternetConnection()) {
                return ApiResponse(JSONObject().apply {
                    put("success", false)
                    put("message", "no internet connection")
                    put("httpCode", 0)
                })
            }

            // resolve a json web token first
            val jwt = acquireToken()


            // use closes the resource stream even when a return leaves the block early.
            services.application.resources.openRawResource(graphQlQuery).use {
                // Line breaks and tabs become spaces, so the query fits on one line: "query A
                // {\n\tx\n}" becomes "query A {  x }".
                val query = it.readBytes().toString(Charsets.UTF_8)
                        .replace('\r', ' ')
                        .replace('\n', ' ')
                        .replace('\t', ' ')

                // create request
                val request = Request.Builder()
                    .url(apiEndpoint)
                    .addHeader("Authorization", "Bearer $jwt")
                    .post(
                        RequestBody.create(
                            "application/json".toMediaTypeOrNull(),
                            JSONObject().apply {
                                // graphQL query
                                put("query", query)

                                // graphQL operation name of query
                                put("operationName", operationName)

                                // graphQL variables
                                if (variablesJsonObject != null) {
                                    put("variables", variablesJsonObject)
                                }
                            }.toString()
                        )
                    ).build()

                val response = client.newCall(request).execute()

                if (response.code !in 200..399) {
                    response.close()
                    return ApiResponse(JSONObject().apply {
                        put("success", false)
                        put("message", "Request failed")
                        put("httpCode", response.code)
                    })
                }
                try {
                    val data = response.body
                    return ApiResponse(JSONObject().apply {
                        put("success", true)
                        put("httpCode", response.code)
                        put("data", data?.byteStream()?.use {
                            // read all data
                            InputStreamReader(it, Charsets.UTF_8).readText()
                        })
                    })
                } catch (e: Exception) {
                    Log.e(SERVICE_NAME, "error", e)
                    return ApiResponse(JSONObject().apply {
                        put("success", false)
                        put("message", e.message)
                        put("httpCode", response.code)
                    })
                }
            }
        } catch (e: Exception) {
            Log.e(SERVICE_NAME, "callApi failed", e)
        }
        return ApiResponse(JSONObject().apply {
            put("success", false)
            put("message", "unknown error")
            put("httpCode", 0)
        })
    }

    /**
     * The callback receives true and the array only when the call succeeded with non-empty data.
     * If the text is not a JSON array, the exception is logged and the callback is not called.
     */
    fun fetchNotifications(startTime: Date, endTime: Date, cb: (Boolean, JSONArray?) -> Unit){

        threadTask(
            {
                // resolve parse results, expose data
                callMessagesApi(startTime, endTime, "2.3.2")
            },
            { result, _ ->

                Log.d(
                    SERVICE_NAME,
                    "response success:" + result.success + " code:" + result.httpCode + " message:" + result.message
                )

                try {
                    val data = result.data?.takeIf { result.success && it.isNotEmpty() }
                    val jsonData = data?.let { JSONArray(it) }
                    cb(jsonData != null, jsonData)

                } catch (e: Exception) {
                    Log.d("cr",e.toString())

                }
            }
        )
    }

    /**
     * Passes the result's top-level "data" object. The callback gets false and null after a failed
     * call, an empty body or a missing "data" object.
     */
    fun fetchVideoItem(id: Int, cb: (Boolean, JSONObject?) -> Unit){

        threadTask(
            {
                // resolve parse results, expose data
                callApiWithKeyValuePairVariables(
                    "KA_Video",
                    R.raw.request_video,
                    "id" to id
                )
            },
            { result, _ ->
                val data = result.data?.takeIf { result.success && it.isNotEmpty() }
                val jsonData = data?.let { JSONObject(it) }?.optJSONObject("data")
                cb(jsonData != null, jsonData)
            }
        )
    }

    fun fetchPlaylists(age: Int, cb: (Boolean, JSONObject?) -> Unit){
        // A negative age maps to 120, so -1 is sent as 120 and 7 stays 7.
        val apiAge = if (age < 0) 120 else age

        // Runs before the request, so the series stamps are cleared even if the playlist request
        // fails.
        dumpSeriesClipsCache()

        threadTask(
            {
                // resolve parse results, expose data
                callApiWithKeyValuePairVariables(
                    "KidsAppPlaylistCollection",
                    R.raw.request_kidsapp_playlist_collection,
                    "now" to DateTime.now().withZone(DateTimeZone.UTC).toString(DATE_FORMAT),
                    "age" to apiAge
                )
            },

            { result, _ ->
                Log.d(
                    SERVICE_NAME,
                    "response success:" + result.success + " code:" + result.httpCode + " message:" + result.message
                )

                val data = result.data?.takeIf { result.success }
                val jsonData = data?.let { JSONObject(it) }?.optJSONObject("data")
                cb(jsonData != null, jsonData)
            }
        )
    }

    /**
     * If the cache is fresh and force is false, it returns true and never calls onDataReceived;
     * the caller keeps its earlier data. Otherwise it starts the request, returns false at once
     * and delivers the result later through the callback.
     */
    fun fetchSeriesClips(age: Int, seriesId: Int, onDataReceived: (Boolean, JSONObject?) -> Unit, force : Boolean = false): Boolean {


        // check if cached data is expired
        val timeNow = TimeHelper.getCurrentTimeInMinutes()
        val timeThen = getFromSeriesClipsCache(seriesId)
        // With a stamp of 1000 and 60 minutes of retention, a call at minute 1059 finds fresh data
        // and one at 1060 refetches.
        val isExpiredCache = if (timeThen == 0L) true else (timeNow >= timeThen + CACHE_RETENTION_PERIOD_MIN)

        if (!force && !isExpiredCache) {

            // we have fresh cached data
            return true
        }

        val apiAge = if (age < 0) 120 else age

        threadTask(
            {
                // resolve parse results, expose data
                callApiWithKeyValuePairVariables(
                    "KA_Serie_Videos",
                    R.raw.request_clips_for_series,
                    "now" to DateTime.now().withZone(DateTimeZone.UTC).toString(DATE_FORMAT),
                    "id" to seriesId,
                    "age" to apiAge)

            },
            { result, _ ->
                Log.d(
                    SERVICE_NAME,
                    "response success:" + result.success + " code:" + result.httpCode + " message:" + result.message
                )

                val data = result.data?.takeIf { result.success }
                val jsonData = data?.let {

                    // save into cache
                    refreshSeriesClipsCache(seriesId)

                    JSONObject(it)
                }?.optJSONObject("data")

                onDataReceived(jsonData != null, jsonData)
            }
        )
        // we had no fresh cache for this
        return false
    }

    fun fetchFavourites(favIds: Array<Int>, cb: (Boolean, JSONObject?) -> Unit): Boolean {

        // check if cached data is expired
        val timeNow = TimeHelper.getCurrentTimeInMinutes()
        val timeThen = favouritesLastFetchedTimeMinutes
        val isExpiredCache = if (timeThen == 0L) true else (timeNow >= timeThen + CACHE_RETENTION_PERIOD_MIN)

        // check if cached data is obsolete
        val previousIds = favouritesLastFetchedIds
        // [3,5] against [5,3] counts as changed and forces a refetch.
        val hasObsoleteCache = !previousIds.contentEquals(favIds)

        if (!isExpiredCache && !hasObsoleteCache) {

            // we have fresh cached data
            return true
        }

        // Stamped before the request runs, so a repeat call with the same ids within the retention
        // period returns true while this fetch is still in flight. A failed fetch clears the stamp.
        favouritesLastFetchedIds = favIds
        favouritesLastFetchedTimeMinutes = timeNow

        threadTask(
            {


                // resolve parse results, expose data
                callApiWithUserDefinedJsonObjectVariables(
                    "KA_Favoriten_Videos",
                    R.raw.request_ka_favoriten_videos,
                    JSONObject().apply {
                        // For favIds [3,5] this builds "ids":
                        // [{"id":{"equals":3}},{"id":{"equals":5}}]; empty favIds send an empty
                        // array.
                        val idsValuesArray = JSONArray()
                        favIds.forEach {
                            idsValuesArray.put(JSONObject().apply {
                                put("id", JSONObject().apply {
                                    put("equals", it)
                                })
                            })
                        }
                        put("ids", idsValuesArray)
                    })

            },
            { result, _ ->
                Log.d(
                    SERVICE_NAME,
                    "response success:" + result.success + " code:" + result.httpCode + " message:" + result.message
                )

                val data = result.data?.takeIf { result.success }
                val jsonData = data?.let {

                    JSONObject(it)
                }?.optJSONObject("data")

                // The stored ids are kept, but the zero stamp alone makes the next call count as
                // expired.
                if (jsonData == null) favouritesLastFetchedTimeMinutes = 0
                cb(jsonData != null, jsonData)
            }
        )
        // we had no fresh cache for this
        return false
    }


    /**
     * Holds the JSON built by the call methods. Each property is read once, on first access, with
     * defaults: success false, message "" and httpCode 0.
     */
    data class ApiResponse(val json: JSONObject) {

        val success by lazy {
            json.optBoolean("success", false)
        }
        val message: String by lazy {
            json.optString("message", "")
        }
        val data: String? by lazy {
            // optString yields an empty string rather than null when "data" is absent, which is
            // why some callers also check isNotEmpty.
            json.optString("data")
        }
        val httpCode by lazy {
            json.optInt("httpCode", 0)
        }
    }

    /**
     * Requests a new token on every API call; none is cached. A null body or a missing
     * "access_token" throws, and the calling method's outer catch turns that into a failure
     * response.
     */
    private fun acquireToken(): String {

        // acquire token from authentication service
        val request = Request.Builder()
            .url("https://auth.service.example/realms/ExampleRealm/protocol/openid-connect/token")
            .putUrlFormEncodedBody(
                "grant_type" to "client_credentials",
                "client_id" to apiUser,
                "client_secret" to apiKey
            ).build()
        val body = client.newCall(request).execute().body
        return JSONObject(body!!.string()).getString(
            "access_token"
        )
    }

    companion object {
        val SERVICE_NAME = "LorveTiaKidsApiService"
        /**
         * The 'Z' is literal text, so the formatter is only correct for DateTime values already
         * moved to UTC, as the fetch methods do.
         */
        val DATE_FORMAT: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
        /**
         * The same period applies to the series clip stamps and the favourites stamp.
         */
        val CACHE_RETENTION_PERIOD_MIN = 60L // every 60 minutes --> 24 per day

    }

    /**
     * SERVICE_NAME also serves as the log tag for this class.
     */
    override val name: String
        get() = SERVICE_NAME
}
