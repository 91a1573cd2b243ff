/*
 * Application that registers the app's four services and installs a Picasso singleton. It also
 * runs a ten-second timer that reports the visit duration of the current menu, video or page. The
 * setter methods write the title fields, and the timer callback reads them. A lifecycle callback
 * counts started activities and cancels the timer once none are visible, then restarts it when one
 * starts again. createServices sets the static instance that the lifecycle callback and the
 * fragments read.
 */
package de.lorvetia.kids

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.multidex.MultiDex

import com.fenronia.services.ServiceApplication
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import de.lorvetia.kids.services.LorveTiaKidsApiService
import de.lorvetia.kids.services.LorveTiaKidsPreferencesService
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import de.lorvetia.kids.services.LorveTiaKidsTrackingService
import de.lorvetia.kids.util.GeneralPurposeMillisecondsTimer
import de.lorvetia.kids.util.Globals

class LorveTiaKidsApplication : ServiceApplication() {

    companion object {
        /**
         * Set in createServices. Reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: LorveTiaKidsApplication
    }

    /**
     * Shared with AppLifecycleCallback, which restarts and cancels it as the app changes between
     * foreground and background.
     */
    private val tenSecondsTimer = GeneralPurposeMillisecondsTimer()

    var appIsInForeground = false
    // Titles of the active page, menu and video, used for visit-duration tracking
    var currentPageTitle: String = ""
    var activeMenuName: String = ""
    var activeVideoTitle: String = ""

    override fun onCreate() {
        super.onCreate()

        // OkHttp3Downloader is given Integer.MAX_VALUE bytes as its cache size limit.
        Picasso.setSingletonInstance(Picasso.Builder(this)
            .downloader(OkHttp3Downloader(this, Integer.MAX_VALUE.toLong())).build())

        Globals.init(this)

        // Every ten seconds, track the visit duration of the active menu, video or page
        tenSecondsTimer.startTimer(null, 10000, 10000) {
            try {
                // Tracking is skipped while no service is registered. Any exception, including a
                // failed cast, is swallowed so it never leaves the timer callback.
                if (services.values().isNotEmpty()) {
                    val trackSvc =
                        services.get(LorveTiaKidsTrackingService.SERVICE_NAME) as LorveTiaKidsTrackingService

                    // Menu wins over video, and video over page. With activeMenuName "Songs" and
                    // activeVideoTitle "Intro", only "Songs" is tracked. When both are empty,
                    // currentPageTitle is passed even if it is empty too.
                    if(activeMenuName.isNotEmpty()) {
                        trackSvc.trackVisitDuration(activeMenuName)
                    }
                    else if(activeVideoTitle.isNotEmpty()) {
                        trackSvc.trackVisitDuration(activeVideoTitle)
                    }
                    else {
                        trackSvc.trackVisitDuration(currentPageTitle)
                    }
                }
            }
            catch (e: Exception){ }
        }

        registerActivityLifecycleCallbacks(AppLifecycleCallback(tenSecondsTimer))
    }

    class AppLifecycleCallback(private val tenSecondsTimer : GeneralPurposeMillisecondsTimer) : Application.ActivityLifecycleCallbacks {

        /**
         * Rises in onActivityStarted and falls in onActivityStopped. A switch between two of the
         * app's activities starts the next before the previous stops, so the count does not drop
         * to 0.
         */
        private var numStarted = 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {
            // Only the change from zero restarts the timer, so a second started activity does not
            // reset it.
            if (numStarted == 0) {
                // app went to foreground
                tenSecondsTimer.restartTimer()

                instance.appIsInForeground = true
            }
            numStarted++
        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {
            numStarted--
            if (numStarted == 0) {
                // app went to background

                instance.appIsInForeground = false

                tenSecondsTimer.cancelTimer()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }
    }

    fun setPageTitle(tabTitle: String) {
        currentPageTitle = tabTitle
    }

    fun setActiveMenu(menuName: String) {
        activeMenuName = menuName
    }

    fun setActiveVideo(videoTitle: String) {
        activeVideoTitle = videoTitle
    }

    /**
     * Every service gets the same container, so they can look each other up by SERVICE_NAME.
     */
    override fun createServices() {
        instance = this

        services.add(LorveTiaKidsApiService(services))
        services.add(LorveTiaKidsStorageService(services))
        services.add(LorveTiaKidsPreferencesService(services))
        services.add(LorveTiaKidsTrackingService(services))
    }

    /**
     * attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded from
     * onCreate on.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
}
