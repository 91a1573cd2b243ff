/*
 * Robolectric tests of in-app messages: MainActivity fetching them and showing each in a dialog,
 * storage keeping them, and ParentSectionActivity listing stored ones and reopening one. Dialogs
 * appear some time after the activity is set up. The tests therefore read a dialog through
 * ShadowDialog.getLatestDialog only after waiting for a showing dialog newer than the one already
 * checked. Before a second fetch they clear the stored last request time, so the activity acts as
 * if enough time had passed to ask the endpoint again.
 */
package de.lorvetia.kids

import android.app.Dialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.lorvetia.kids.fragments.parentsection.ParentSectionNotificationsFragment
import de.lorvetia.kids.model.LorveTiaNotificationItem
import de.lorvetia.kids.services.LorveTiaKidsPreferencesService
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import de.lorvetia.kids.util.TimeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class NotificationsTest : AppTestSupport() {
    /**
     * Getters rather than stored fields, so each access looks the service up again through
     * AppTestSupport.service.
     */
    private val storage: LorveTiaKidsStorageService get() = service(LorveTiaKidsStorageService.SERVICE_NAME)
    private val preferences: LorveTiaKidsPreferencesService get() = service(LorveTiaKidsPreferencesService.SERVICE_NAME)

    /**
     * Waits for a showing dialog other than previous and returns its title text. Passing null
     * accepts any showing dialog. Passing the dialog already checked makes it wait for a new one,
     * because getLatestDialog keeps returning the old dialog until another is created.
     */
    private fun shownTitle(previous: Dialog?): String {
        waitUntil { ShadowDialog.getLatestDialog().let { it != null && it != previous && it.isShowing } }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title).text.toString()
    }

    @Test
    fun aMessageArrivesIsShownOnceAndStoredAndTheNextUnseenOneFollows() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("Neue Folgen", shownTitle(null))
        val first = ShadowDialog.getLatestDialog()
        // Showing a message both marks its id as seen and stores it. That is what later lets a
        // fetch pass it over while the parent section still lists it.
        assertTrue(preferences.notificationWasSeen(7001))
        assertEquals(listOf(7001), storage.getNotifications().map { it.id })
        first.findViewById<android.view.View>(R.id.btnCancel).performClick()

        // An hour later the endpoint is asked again: the seen message stays away.
        preferences.clearLastNotificationRequestTime()
        // Resuming triggers the next fetch. 7001 is already seen, so the next dialog is for 7002,
        // and both ids are then stored, in any order.
        main.pause().resume()
        assertEquals("Wartung", shownTitle(first))
        assertEquals(setOf(7001, 7002), storage.getNotifications().map { it.id }.toSet())
    }

    @Test
    fun aMessageStillOpenWhenItsScreenIsDestroyedLetsTheNextOneShow() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("Neue Folgen", shownTitle(null))
        val dialog = ShadowDialog.getLatestDialog()
        // The first activity is destroyed while its dialog is still open. A new MainActivity must
        // still show the next message rather than wait on that dialog.
        first.pause().stop().destroy()
        preferences.clearLastNotificationRequestTime()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("Wartung", shownTitle(dialog))
    }

    @Test
    fun theParentSectionListsStoredMessagesAndReopensOne() {
        // Saved straight into storage, so no fetch is involved, with a link scheme that no
        // activity handles.
        storage.saveLorveTiaNotification(LorveTiaNotificationItem().apply {
            id = 5; title = "Hallo"; content = "Erste Zeile\nZweite"; dateReceived = Date()
            externalLinkUrl = "lorvetiakids-unbekannt://hallo"; externalLinkText = "Öffnen"
        })
        val activity = Robolectric.buildActivity(ParentSectionActivity::class.java).setup().get()
        // Taps the notifications entry and waits until the fragment's list holds at least rows
        // items. The RecyclerView is captured inside the wait so it can be returned.
        fun openList(rows: Int): RecyclerView {
            activity.findViewById<android.view.View>(R.id.layoutNotification).performClick()
            lateinit var list: RecyclerView
            waitUntil {
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as? ParentSectionNotificationsFragment
                (fragment?.view?.findViewById<RecyclerView>(R.id.list_notifications)?.also { list = it }?.adapter?.itemCount ?: 0) >= rows
            }
            return list
        }
        val list = openList(1)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.rowView(0)
        // The row shows the content on one line: the newline in "Erste Zeile\nZweite" becomes a
        // space.
        assertEquals("Erste Zeile Zweite", row.findViewById<TextView>(R.id.content).text.toString())
        row.performClick()
        assertEquals("Hallo", shownTitle(null))
        // A link that no app here opens closes the message all the same.
        shadowOf(app).checkActivities(true)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnAction).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Opened again in the same visit, after one more message was stored, each message is one row.
        storage.saveLorveTiaNotification(LorveTiaNotificationItem().apply { id = 6; title = "Noch eine"; dateReceived = Date() })
        // Back leaves the list. Reopening it must show exactly two rows, so the first message is
        // not added to the adapter a second time.
        activity.onBackPressed()
        assertEquals(2, openList(2).adapter!!.itemCount)
    }

    @Test
    fun messagesOlderThan31DaysLeaveTheList() {
        val now = Date()
        // Pairs are id to days before now. 40 days is past the 31-day limit and 30 is inside it,
        // so only 3 and 2 remain, newest first.
        for ((id, daysAgo) in listOf(1 to 40, 2 to 30, 3 to 0)) {
            storage.saveLorveTiaNotification(LorveTiaNotificationItem().apply {
                this.id = id; dateReceived = TimeHelper.incrementDateDays(now, -daysAgo)
            })
        }
        assertEquals(listOf(3, 2), storage.getNotifications().map { it.id })
    }
}
