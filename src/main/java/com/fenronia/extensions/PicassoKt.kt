package com.fenronia.extensions

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

fun RequestCreator.inject(injection: (RequestCreator, forOffline: Boolean) -> RequestCreator, forOffline: Boolean) =
        injection(this, forOffline)


/**
 * load images with picasso's magic
 * @param image target image to load into
 * @param uri uri of the image to load (local or remote)
 * @param inject inject extra RequestCreator operations, you have to clean up offline networkpolicy yourself on certain requests!
 * @param invalidate should the cache be cleared beforehand
 */
fun loadImage(context: Context, uri: Uri, image: ImageView?,
              inject: (RequestCreator, forOffline: Boolean) -> RequestCreator = {i, _ -> i},
              invalidate: Boolean = false) {
    // Clearing the cache happens even without a target view.
    if (invalidate) Picasso.get().invalidate(uri)
    if (image == null) return
    // Tries the local cache first, then falls back to the network only if that fails.
    Picasso.get().load(uri)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .inject(inject, forOffline = true)
            .into(image, object : Callback {
                override fun onSuccess() {}

                // The retry is a fresh request without the OFFLINE policy. inject runs again with
                // forOffline = false.
                override fun onError(e: Exception) {
                    Picasso.get().load(uri)
                            .inject(inject, forOffline = false)
                            .into(image, object : Callback {
                                override fun onSuccess() {}
                                // Network failures are ignored, so the view keeps its current
                                // content.
                                override fun onError(e: Exception) {}
                            })
                }
            })
}
