package de.lorvetia.kids

import androidx.fragment.app.Fragment

import com.fenronia.services.ServiceContainer

import de.lorvetia.kids.services.LorveTiaKidsPreferencesService
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import de.lorvetia.kids.services.LorveTiaKidsTrackingService

open class LorveTiaKidsFragment : Fragment() {

    val btvServices: ServiceContainer by lazy {
        // Goes through the static instance rather than the host activity, so it resolves even
        // while detached, but only after createServices has run.
        LorveTiaKidsApplication.instance.services
    }

    val btvStorage: LorveTiaKidsStorageService by lazy {
        (btvServices.get("LorveTiaKidsStorageService")) as LorveTiaKidsStorageService }

    val btvPreferences: LorveTiaKidsPreferencesService by lazy {
        (btvServices.get("LorveTiaKidsPreferencesService")) as LorveTiaKidsPreferencesService }

    val btvTracking: LorveTiaKidsTrackingService by lazy {
        (btvServices.get("LorveTiaKidsTrackingService")) as LorveTiaKidsTrackingService }
}
