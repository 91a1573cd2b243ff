/*
 * Tests reach services through the application's registry and see asynchronous work only through
 * waitUntil, which advances the main looper in short slices while background threads get real
 * time; fetchCollection chains two such waits, so episodes are stored only after the playlists.
 */
package de.lorvetia.kids

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.lorvetia.kids.services.LorveTiaKidsApiService
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import org.junit.After
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Base of the tests that run through the app as it starts. Robolectric keeps the app's classes
 * between tests, so the singletons that a device creates once per process are cleared after each.
 */
abstract class AppTestSupport {
    val app: LorveTiaKidsApplication get() = RuntimeEnvironment.getApplication() as LorveTiaKidsApplication

    fun <T> service(name: String): T = app.services[name]

    /** Runs the main looper until the condition holds; background tasks run meanwhile. */
    fun waitUntil(timeoutMs: Long = 40_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // The condition is checked before the deadline, so one already true returns at once; a
            // false one ends in IllegalStateException, which callers may catch to stop polling.
            check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMs ms" }
            // Runs tasks due within the next 50 ms of looper time; the 20 ms sleep lets background
            // threads post their results.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** Stores the playlist collection and the first series' episodes, as Main and a series tab do. */
    fun fetchCollection() {
        val storage: LorveTiaKidsStorageService = service(LorveTiaKidsStorageService.SERVICE_NAME)
        val api: LorveTiaKidsApiService = service(LorveTiaKidsApiService.SERVICE_NAME)
        var done = false
        // The callback stores the answer with the storage's current time string and then sets the
        // flag; a null answer throws before the flag is set.
        api.fetchPlaylists(-1) { _, data -> storage.updatePlaylists(data!!, storage.currentTimeString()); done = true }
        waitUntil { done }
        var clips = false
        api.fetchSeriesClips(-1, 201, { _, data -> storage.updateSeriesClips(data!!, storage.currentTimeString()); clips = true })
        waitUntil { clips }
    }

    /** Lays the list out tall enough for every row and returns the row's view. */
    fun RecyclerView.rowView(position: Int): View {
        // A RecyclerView binds only rows inside its bounds, so exact 480 by 8000 px specs bind
        // rows far below the first screen; a row outside 8000 px has no holder and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 8000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the playlist tab with this title in a tab container. */
    fun clickTab(tabs: ViewGroup, title: String) {
        (0 until tabs.childCount).map { tabs.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title)?.text == title }.performClick()
    }

    @After
    fun clearProcessSingletons() {
        // Each field is private and static, so reflection opens it and sets it to null for the
        // next test to build anew.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        NotificationDialog::class.java.getDeclaredField("dialog").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }
}
