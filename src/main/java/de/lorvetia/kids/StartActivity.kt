/*
 * Acts as the entry screen: it clears the stored playback information when created. On each resume
 * it asks the API about the favourite video IDs for the current age setting. It then opens the
 * main or the onboarding screen and finishes itself. The isActive flag drops API callbacks that
 * arrive after the activity has stopped.
 */
package de.lorvetia.kids

import android.content.Intent
import android.os.Bundle
import com.fenronia.extensions.threadTask
import de.lorvetia.kids.model.VideoItemBaseInfo
import org.json.JSONObject

class StartActivity : LorveTiaKidsActivity() {

    /**
     * This is true between onResume and onStop and gates onFavouritesReceived.
     */
    private var isActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        //Reset playback state
        kidsPreferences.saveCurrentVideoInformation(
            VideoItemBaseInfo("", 0, 0, 0, false)
        )
    }

    override fun onResume() {
        super.onResume()
        isActive = true
        // This runs on every resume, so coming back to this activity sends the favourites request
        // again.
        continueToNextQuery(1)
    }

    override fun onStop() {
        super.onStop()
        isActive = false
    }

    private fun continueToNextScreen() {
        if (kidsPreferences.userHasSeenOnboardingScreen) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, OnboardingActivity::class.java))
        }
        finish()
    }

    private fun continueToNextQuery(nr: Int) {
        when (nr) {
            1 -> {
                val takeDataFromCache = kidsApi.fetchFavourites(
                    kidsStorage.getFavouriteVideos(
                        kidsPreferences.currentFskAge()
                    ).map { it.id }.toTypedArray()
                ) { ok, data ->
                    onFavouritesReceived(ok, data)
                }
                // When fetchFavourites returns true, the screen advances at once without waiting
                // for the callback.
                if (takeDataFromCache) {
                    continueToNextScreen()
                }
            }
        }
    }

    //Request callbacks
    private fun onFavouritesReceived(isSuccess: Boolean, data: JSONObject?) {
        if (!isActive) return
        if (!isSuccess || data == null) {
            continueToNextScreen()
        } else {
            // On success the next screen is opened from threadTask's completion lambda rather than
            // directly.
            threadTask({ true }) { _, _ ->
                continueToNextScreen()
            }
        }
    }
}
