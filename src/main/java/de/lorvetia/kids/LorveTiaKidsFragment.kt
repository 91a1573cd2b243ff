/*
 * Base fragment that gives subclasses lazy, typed access to the storage, preferences and tracking
 * services. It reaches them through the application's static instance, so the first access needs
 * createServices to have run.
 */
package de.lorvetia.kids

import androidx.fragment.app.Fragment

import com.fenronia.services.ServiceContainer

import de.lorvetia.kids.services.LorveTiaKidsPreferencesService
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import de.lorvetia.kids.services.LorveTiaKidsTrackingService

open class LorveTiaKidsFragment : Fragment() {

    val kidsServices: ServiceContainer by lazy {
        // Goes through the static instance, not the host activity, so the lookup does not need the
        // fragment to be attached.
        LorveTiaKidsApplication.instance.services
    }

    val kidsStorage: LorveTiaKidsStorageService by lazy {
        kidsServices.get(LorveTiaKidsStorageService.SERVICE_NAME) as LorveTiaKidsStorageService }

    val kidsPreferences: LorveTiaKidsPreferencesService by lazy {
        kidsServices.get(LorveTiaKidsPreferencesService.SERVICE_NAME) as LorveTiaKidsPreferencesService }

    val kidsTracking: LorveTiaKidsTrackingService by lazy {
        kidsServices.get(LorveTiaKidsTrackingService.SERVICE_NAME) as LorveTiaKidsTrackingService }
}
