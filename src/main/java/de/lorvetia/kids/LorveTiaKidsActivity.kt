/*
 * Base activity that gives subclasses lazy access to the application's shared service container,
 * each typed app service and the system vibrator. Nothing is looked up until a property is first
 * read. That read has to wait until the activity is attached to its application.
 */
package de.lorvetia.kids

import android.os.Vibrator

import androidx.appcompat.app.AppCompatActivity

import com.fenronia.services.ServiceContainer

import de.lorvetia.kids.services.LorveTiaKidsApiService
import de.lorvetia.kids.services.LorveTiaKidsPreferencesService
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import de.lorvetia.kids.services.LorveTiaKidsTrackingService

open class LorveTiaKidsActivity : AppCompatActivity() {

    /**
     * The cast throws unless the running Application is a LorveTiaKidsApplication.
     */
    val kidsServices: ServiceContainer by lazy {
        (application as LorveTiaKidsApplication).services }
    val kidsApi: LorveTiaKidsApiService by lazy {
        kidsServices.get(LorveTiaKidsApiService.SERVICE_NAME) as LorveTiaKidsApiService }
    /**
     * Each service is looked up by its SERVICE_NAME. The cast fails if that name holds a service
     * of another type.
     */
    val kidsStorage: LorveTiaKidsStorageService by lazy {
        kidsServices.get(LorveTiaKidsStorageService.SERVICE_NAME) as LorveTiaKidsStorageService }
    val kidsPreferences: LorveTiaKidsPreferencesService by lazy {
        kidsServices.get(LorveTiaKidsPreferencesService.SERVICE_NAME) as LorveTiaKidsPreferencesService }
    val kidsTracking: LorveTiaKidsTrackingService by lazy {
        kidsServices.get(LorveTiaKidsTrackingService.SERVICE_NAME) as LorveTiaKidsTrackingService}
    /**
     * "vibrator" is the value of Context.VIBRATOR_SERVICE. Casting a null result to the non-null
     * Vibrator type throws.
     */
    val vibeService: Vibrator by lazy {
        (getSystemService("vibrator") as Vibrator) }
}
