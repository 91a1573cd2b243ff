/*
 * Checks the application's state at start, before any fetch: four services registered and no
 * stored playlists. It then checks that StartActivity's content root starts with a TextView
 * holding the app name.
 */
package de.lorvetia.kids

import de.lorvetia.kids.services.LorveTiaKidsStorageService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTestSupport() {
    @Test
    fun applicationCreatesItsServicesAndStartActivityShowsItsLayout() {
        assertEquals(4, app.services.values().size)
        val storage: LorveTiaKidsStorageService = app.services[LorveTiaKidsStorageService.SERVICE_NAME]
        assertEquals(0, storage.getPlaylists(true).size)

        // create() alone inflates the layout; start and resume are not needed for the views to
        // exist.
        val activity = Robolectric.buildActivity(StartActivity::class.java).create().get()
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        assertEquals(app.getString(R.string.app_name), (content.getChildAt(0) as android.widget.TextView).text)
    }
}
