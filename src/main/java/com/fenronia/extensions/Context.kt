/*
 * Context and Activity extensions for device checks and file locations: network and camera
 * availability, camera and storage permission checks and requests, speech recognition support,
 * soft keyboard control, and resolving files or directories in app storage. The file helpers all
 * pick external storage only when it is mounted read-write and otherwise fall back to internal
 * storage. They build File objects without creating them, apart from the optional directory
 * creation.
 */
package com.fenronia.extensions

import android.Manifest
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.speech.RecognizerIntent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.app.ActivityCompat

import java.io.File

/**
 * Returns false when there is no active network at all.
 */
fun Context.hasInternetConnection(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
    return activeNetwork?.isConnected ?: false
}

fun Context.hasCameraHardware(): Boolean {
    return this.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
}

fun Context.hasPermissionCamera(): Boolean {
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
}

/**
 * The result arrives in the Activity's permission callback under requestCode.
 */
fun Activity.requestPermissionCamera(requestCode: Int){
    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), requestCode)
}

fun Context.hasPermissionWriteExternalStorage(): Boolean {
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
}

fun Activity.requestPermissionWriteExternalStorage(requestCode: Int){
    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
}

/**
 * True only when at least one installed activity answers the speech recognition intent and the
 * receiver passes the Activity or Fragment type check.
 */
fun Context.isVoiceEnabled(): Boolean{
    val activities = this.packageManager
        .queryIntentActivities(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), PackageManager.MATCH_DEFAULT_ONLY)

    return if (activities.size == 0)
        false
    else
        this is Activity || this is Fragment || this is androidx.fragment.app.Fragment
}

/**
 * A null view does nothing; the keyboard is hidden from the window that holds the given view.
 */
fun Context.hideKeyboard(view: EditText?){
    if(view != null) {
        val inputMethodManager = this
            .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val windowToken = view.windowToken
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }
}

fun Context.showKeyboard(view: EditText?){
    if(view != null) {
        val inputMethodManager = this
            .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, 0)
    }
}

/**
 * Writable needs exactly MEDIA_MOUNTED, while readable also accepts MEDIA_MOUNTED_READ_ONLY, so
 * both hold together only for a read-write mount.
 */
fun isExternalStorageWritable(): Boolean
    = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

fun isExternalStorageReadable(): Boolean =
    Environment.getExternalStorageState() in
        setOf(Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY)

/**
 * With createDirs only the parent folders are made, never the file; for example "logs/a.txt"
 * creates the logs folder under the chosen files directory.
 */
fun Context.getPrivateFile(location: String, createDirs: Boolean = false, preferExternal: Boolean = true): File {
    // Find the directory, and create it if necessary or not possible
    val file = if (preferExternal && isExternalStorageReadable() && isExternalStorageWritable())
        File(getExternalFilesDir(null), location)
    else
        File(filesDir, location)

    if(createDirs) file.parentFile?.apply { if(!exists()) file.parentFile.mkdirs() }
    return file
}

/**
 * Unlike getPrivateFile, create makes the location itself as a directory, including missing
 * parents.
 */
fun Context.getPrivateDir(location: String, create: Boolean = false, preferExternal: Boolean = true): File {
    // Find the directory, and create it if necessary or not possible
    val file = if (preferExternal && isExternalStorageReadable() && isExternalStorageWritable())
        File(getExternalFilesDir(null), location)
    else
        File(filesDir, location)

    if(create && !file.exists()) file.mkdirs()
    return file
}

/**
 * Same rules as getPrivateFile, but under the external or internal cache directory.
 */
fun Context.getTempFile(location: String, createDirs: Boolean = false, preferExternal: Boolean = true): File {
    // Find the directory, and create it if necessary or not possible
    val file = if (preferExternal && isExternalStorageReadable() && isExternalStorageWritable())
        File(externalCacheDir, location)
    else
        File(cacheDir, location)

    if(createDirs) file.parentFile?.apply { if(!exists()) file.parentFile.mkdirs() }
    return file
}

fun Context.getTempDir(location: String, create: Boolean = false, preferExternal: Boolean = true): File {
    // Find the directory, and create it if necessary or not possible
    val file = if (preferExternal && isExternalStorageReadable() && isExternalStorageWritable())
        File(externalCacheDir, location)
    else
        File(cacheDir, location)

    if(create && !file.exists()) file.mkdirs()
    return file
}

/**
 * Has no preferExternal switch; when external storage is not mounted read-write it falls back to
 * the private filesDir rather than a public location.
 */
fun Context.getExternalPublicFile(location: String, createDirs: Boolean = false): File {
    // Find the directory
    val file =
        if (isExternalStorageReadable() && isExternalStorageWritable())
            File(Environment.getExternalStoragePublicDirectory(null), location)
        else File(filesDir, location)

    if(createDirs) file.parentFile?.apply { if(!exists()) file.parentFile.mkdirs() }
    return file
}
