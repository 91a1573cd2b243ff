/*
 * Adds a form-encoded POST body to an OkHttp request builder, encoding the given key/value pairs
 * in order through Android's Uri query-parameter encoder.
 */
package de.lorvetia.kids.services

import android.net.Uri
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody

fun Request.Builder.putUrlFormEncodedBody(vararg parameters: Pair<String, String>): Request.Builder {
    val builder = Uri.Builder()
    for ((key, value) in parameters) {
        builder.appendQueryParameter(key, value)
    }
    // With no pairs the query is null, so the body is sent empty.
    val encodedParams = builder.build().encodedQuery ?: ""
    
    return post(RequestBody.create("application/x-www-form-urlencoded".toMediaTypeOrNull(), encodedParams))
}
