/*
 * Checks the parent section's info links, the licence screen, the web view's link handling and
 * lifecycle, and analytics. Analytics are observed only through Robolectric's ShadowLog under the
 * tag analytics. Sent events are lines starting with 'track ', and page reports carry page_title=.
 * Reports are timed by idling the main looper in looper time, so the ten-second periods need no
 * real waiting.
 */
package de.lorvetia.kids

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.exoplayer2.ui.PlayerView
import de.lorvetia.kids.dialogs.TrackingDialogFragment
import de.lorvetia.kids.fragments.parentsection.ParentSectionInfoDialog
import de.lorvetia.kids.model.VideoItem
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import de.lorvetia.kids.services.LorveTiaKidsTrackingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class InfoAndTrackingTest : AppTestSupport() {
    private val tracking: LorveTiaKidsTrackingService get() = service(LorveTiaKidsTrackingService.SERVICE_NAME)

    /**
     * Keeps only lines starting with 'track ', so page reports in the same log do not count as
     * events.
     */
    private fun sent() = ShadowLog.getLogsForTag("analytics").map { it.msg }.filter { it.startsWith("track ") }

    private fun webView(title: String, url: String) =
        Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.buildIntent(app, title, url)).setup().get()

    @Test
    fun theInfoDialogOpensTheWebPagesAndTheLicences() {
        val activity = Robolectric.buildActivity(ParentSectionActivity::class.java).setup().get()
        ParentSectionInfoDialog.execute(activity)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.privacy).performClick()
        // nextStartedActivity hands out each recorded start once, so the licence click is read
        // from a fresh call.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(app.getString(R.string.setting_privacy_url), page.getStringExtra(WebViewActivity.EXTRA_URL))
        dialog.findViewById<View>(R.id.license).performClick()
        assertEquals(LicenseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theLicencesScreenShowsItsTextAndGoesBack() {
        val licences = Robolectric.buildActivity(LicenseActivity::class.java).setup().get()
        assertTrue(licences.findViewById<TextView>(R.id.text).text.contains("Couchbase Lite"))
        licences.findViewById<View>(R.id.button_navigate).performClick()
        assertTrue(licences.isFinishing)
    }

    @Test
    fun theWebViewShowsItsPageAndOpensTheTrackingDialogFromItsLink() {
        val activity = webView("FAQ", "https://kids.lorvetia.example/faq")
        val web = activity.findViewById<WebView>(R.id.webview)
        assertEquals("https://kids.lorvetia.example/faq", shadowOf(web).lastLoadedUrl)
        assertEquals("FAQ", activity.findViewById<TextView>(R.id.title).text)

        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "app://settings/tracking"))
        waitUntil { activity.supportFragmentManager.findFragmentByTag("tracking") is TrackingDialogFragment }

        val fallback = "https://kids.lorvetia.example/app"
        // An intent link carries S.browser_fallback_url URL-encoded; the client must claim it and
        // load the decoded fallback in the same web view.
        val link = "intent://open#Intent;scheme=lorvetiakids;S.browser_fallback_url=" + java.net.URLEncoder.encode(fallback, "UTF-8") + ";end"
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        assertEquals(fallback, shadowOf(web).lastLoadedUrl)

        // A page's link that names one of the app's own screens opens only what a browser may.
        val explicit = "intent://open#Intent;scheme=lorvetiakids;component=de.lorvetia.kids/.ParentSectionActivity;end"
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, explicit)
        // This link names a component and no fallback, so nothing may start.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theWebViewKeepsItsPageWhenItComesBackAndItsDialogWhenRecreated() {
        val controller = Robolectric.buildActivity(WebViewActivity::class.java,
            WebViewActivity.buildIntent(app, "FAQ", "https://kids.lorvetia.example/faq")).setup()
        val web = controller.get().findViewById<WebView>(R.id.webview)
        web.loadUrl("https://kids.lorvetia.example/faq/2")
        // A full pause, stop, restart and resume cycle must keep the page navigated to instead of
        // loading the start URL again.
        controller.pause().stop().restart().start().resume()
        assertEquals("https://kids.lorvetia.example/faq/2", shadowOf(web).lastLoadedUrl)

        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "app://settings/tracking")
        waitUntil { controller.get().supportFragmentManager.findFragmentByTag("tracking") != null }
        // recreate destroys and rebuilds the activity; the dialog comes back through the fragment
        // manager's saved state and the title from the same intent.
        controller.recreate()
        waitUntil { controller.get().supportFragmentManager.findFragmentByTag("tracking") is TrackingDialogFragment }
        assertEquals("FAQ", controller.get().findViewById<TextView>(R.id.title).text)
    }

    @Test
    fun withoutAConnectionTheWebViewHidesThePage() {
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // Offline, the web view is hidden rather than left to show a failed page.
        assertEquals(View.GONE, webView("FAQ", "https://kids.lorvetia.example/faq").findViewById<View>(R.id.webview).visibility)
    }

    @Test
    fun optingOutInTheTrackingScreenStopsEvents() {
        val screen = Robolectric.buildActivity(TrackingActivity::class.java).setup().get()
        val switch = screen.findViewById<SwitchCompat>(R.id.tracking_switch)
        // Tracking starts out on; the first click turns it off and isActive reports false at once.
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(tracking.isActive())
        val before = sent().size
        tracking.trackVideoReady(VideoItem().apply { id = 1; name = "Test" })
        // While off, a video-ready event adds no sent line.
        assertEquals(before, sent().size)

        switch.performClick()
        tracking.trackVideoReady(VideoItem().apply { id = 1; name = "Test" })
        // Back on, the same call logs exactly the line 'track video_ready'.
        assertEquals("track video_ready", sent().last())
    }

    @Test
    fun theVisiblePageIsReportedEveryTenSecondsWhileAnActivityIsStarted() {
        // Any started activity lets page reports run; a LicenseActivity serves here.
        val start = Robolectric.buildActivity(LicenseActivity::class.java).setup()
        app.setPageTitle("Videos")
        // 21 seconds of looper time take in two ten-second periods, so two reports name Videos.
        ShadowLooper.idleMainLooper(21L, TimeUnit.SECONDS)
        val reports = ShadowLog.getLogsForTag("analytics").map { it.msg }.filter { it.contains("page_title=Videos") }
        assertEquals(2, reports.size)

        // An active video's title replaces the page title in the next report; an empty title
        // clears it again.
        app.setActiveVideo("Der erste Tag")
        ShadowLooper.idleMainLooper(10L, TimeUnit.SECONDS)
        assertTrue(ShadowLog.getLogsForTag("analytics").last().msg.contains("page_title=Der erste Tag"))

        app.setActiveVideo("")
        val parents = Robolectric.buildActivity(ParentSectionActivity::class.java).setup()
        ShadowLooper.idleMainLooper(10L, TimeUnit.SECONDS)
        // A ParentSectionActivity reports itself as Elternbereich.
        assertTrue(ShadowLog.getLogsForTag("analytics").last().msg.contains("page_title=Elternbereich"))

        // A video opened from the parent section is reported by its own title, then the menu again.
        fetchCollection()
        // The parent section pauses before the video opens, as it would under a new activity.
        parents.pause()
        val storage: LorveTiaKidsStorageService = service(LorveTiaKidsStorageService.SERVICE_NAME)
        // Episode 401 from the fetched data opens as a series episode of playlist 101.
        val intent = VideoActivity.buildIntent(app, storage.getVideoById(401)!!, 101, isSeries = true, isFavorite = false)
        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        // A player on the PlayerView marks the video as set up.
        waitUntil { video.get().findViewById<PlayerView>(R.id.player_view).player != null }
        ShadowLooper.idleMainLooper(10L, TimeUnit.SECONDS)
        assertTrue(ShadowLog.getLogsForTag("analytics").last().msg.contains("page_title=Der erste Tag"))
        // The video pauses before the parent section resumes and is then destroyed, and the report
        // returns to the parent section's title.
        video.pause()
        parents.resume()
        video.stop().destroy()
        ShadowLooper.idleMainLooper(10L, TimeUnit.SECONDS)
        assertTrue(ShadowLog.getLogsForTag("analytics").last().msg.contains("page_title=Elternbereich"))
        parents.pause().stop().destroy()

        // With the last started activity stopped, 30 seconds of looper time add no sent events.
        start.pause().stop()
        val count = sent().size
        ShadowLooper.idleMainLooper(30L, TimeUnit.SECONDS)
        assertEquals(count, sent().size)
    }
}
