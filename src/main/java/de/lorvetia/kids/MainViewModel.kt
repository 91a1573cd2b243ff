/*
 * Holds the blacklist as LiveData and lets callers check single videos against it. Each load runs
 * on the IO dispatcher and publishes through postValue, and a start timestamp limits how often
 * loads begin. Storage is taken lazily from the application's service container, so the
 * Application must be a LorveTiaKidsApplication. Notifications go straight to storage.
 */
package de.lorvetia.kids

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenronia.services.ServiceContainer
import de.lorvetia.kids.model.LorveTiaNotificationItem
import de.lorvetia.kids.model.BlacklistItem
import de.lorvetia.kids.services.LorveTiaKidsStorageService
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel(application : Application) : AndroidViewModel(application) {

    private val kidsServices: ServiceContainer by lazy {
        (application as LorveTiaKidsApplication).services
    }

    private val kidsStorage: LorveTiaKidsStorageService by lazy { kidsServices[LorveTiaKidsStorageService.SERVICE_NAME] as LorveTiaKidsStorageService }

    /**
     * Epoch milliseconds when the last load started; 0 means no load has run yet.
     */
    private var lastDateBlacklistLoaded : Long = 0
    private val _blacklistLiveData = MutableLiveData<List<BlacklistItem>>()
    val blacklistLiveData : LiveData<List<BlacklistItem>> = _blacklistLiveData

    init {
        loadBlacklist()
    }

    fun refreshBlacklist(){
        loadBlacklist()
    }

    /**
     * Works the same as refreshBlacklist: both only ask for a rate-limited reload.
     */
    fun cleanupBlacklist(){
        loadBlacklist()
    }

    fun addNotification(notification : LorveTiaNotificationItem){
        kidsStorage.saveLorveTiaNotification(notification)
    }


    private fun loadBlacklist() {

        // reload only if the blacklist was not loaded within the last two seconds
        val time = Date().time
        // Example: a load started at 10000 ms blocks further loads until 12000 ms, so a call at
        // 11500 is skipped and a call at 12100 reloads. The time is stored when the load starts,
        // not when it finishes.
        if( (time - lastDateBlacklistLoaded) > 2000 || lastDateBlacklistLoaded == 0L) {
            CoroutineScope(Dispatchers.IO).launch {
                val blacklistItems = kidsStorage.getBlacklist()

                Log.d("cr", "blacklisted items" )
                for(item in blacklistItems.sortedBy {blacklistItem ->  blacklistItem.seriesId }){
                    Log.d("cr", "Serie: ${item.seriesId.toString().padEnd(5)} Video: ${item.videoId.toString().padEnd(6)}  " )
                }

                _blacklistLiveData.postValue(blacklistItems)
            }

            lastDateBlacklistLoaded = time
        }
    }

    /**
     * Reads the last posted list, so it returns false until the first load has arrived. An entry
     * with videoId 0 covers its whole series: a blacklisted item (3, 0) makes isBlacklisted(3, 17)
     * true.
     */
    fun isBlacklisted(seriesId: Int, videoId: Int): Boolean = blacklistLiveData
        .value
        ?.any {
                it.blacklisted &&
                ((it.seriesId == seriesId && it.videoId == videoId) ||
                (it.seriesId == seriesId && it.videoId == 0)) } ?: false
}
