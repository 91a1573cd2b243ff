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
     * Resolved on first access. Reading any of these before the activity is attached to its
     * application fails the cast.
     */
    val btvServices: ServiceContainer by lazy {
        (application as LorveTiaKidsApplication).services }
    val btvApi: LorveTiaKidsApiService by lazy {
        (btvServices.get(LorveTiaKidsApiService.SERVICE_NAME)) as LorveTiaKidsApiService }
    /**
     * Each service is looked up by its literal name. The cast fails if that name holds a service
     * of another type.
     */
    val btvStorage: LorveTiaKidsStorageService by lazy {
        (btvServices.get("LorveTiaKidsStorageService")) as LorveTiaKidsStorageService }
    val btvPreferences: LorveTiaKidsPreferencesService by lazy {
        (btvServices.get("LorveTiaKidsPreferencesService")) as LorveTiaKidsPreferencesService }
    val btvTracking: LorveTiaKidsTrackingService by lazy {
        (btvServices.get("LorveTiaKidsTrackingService")) as LorveTiaKidsTrackingService}
    /**
     * "vibrator" is the value of Context.VIBRATOR_SERVICE.
     */
    val vibeService: Vibrator by lazy {
        (getSystemService("vibrator") as Vibrator) }
}
